/*
 * Holds login event details: every field except success is nullable, and success defaults to true.
 */
package com.ixrovio.rai.data.models

data class LoginEvent(
    val at: String? = null,
    val ip: String? = null,
    val userAgent: String? = null,
    val method: String? = null,
    val success: Boolean = true,
    val deviceId: String? = null,
)
