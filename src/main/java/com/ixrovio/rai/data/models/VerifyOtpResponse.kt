/*
 * Result of checking a one-time code, where every field may be absent and isNewUser defaults to
 * false.
 */
package com.ixrovio.rai.data.models

data class VerifyOtpResponse(
    val isNewUser: Boolean = false,
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val user: UserInfo? = null,
    val message: String? = null,
    val newDevice: Boolean? = null,
    val totpRequired: Boolean? = null,
    val ticket: String? = null
)
