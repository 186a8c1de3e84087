package com.ixrovio.rai.data.models

/**
 * Device facts sent with a chat request; Gson leaves out the null ones.
 */
data class DeviceContext(
    val deviceModel: String? = null,
    val androidVersion: String? = null,
    val batteryLevel: Int? = null,
    val isCharging: Boolean? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val address: String? = null,
    val isWifi: Boolean? = null,
    val userId: String? = null,
    val deviceLabel: String? = null,
    val networkType: String? = null,
    val timezone: String? = null,
    val locale: String? = null
)
