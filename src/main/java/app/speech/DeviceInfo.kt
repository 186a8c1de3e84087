/*
 * Immutable snapshot of device, battery, storage, network and locale values; network type,
 * language, timezone and current time may be null.
 */
package app.speech

data class DeviceInfo(
        val deviceModel: String,
        val androidVersion: String,
        val batteryLevel: Int,
        val batteryCharging: Boolean,
        val storageAvailableGB: Double,
        val storageTotalGB: Double,
        val networkType: String?,
        val isNetworkConnected: Boolean,
        val language: String?,
        val locale: String,
        val timezone: String?,
        val currentTime: String?
)
