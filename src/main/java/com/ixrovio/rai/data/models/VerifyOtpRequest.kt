/*
 * Carries an email and one-time code, optionally with device details.
 */
package com.ixrovio.rai.data.models

data class VerifyOtpRequest(
    val email: String,
    val code: String,
    val deviceId: String? = null,
    val deviceName: String? = null,
    val deviceType: String? = null
)
