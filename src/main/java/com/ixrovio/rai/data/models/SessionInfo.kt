/*
 * Describes one session by its required id; every other field is a nullable string defaulting to
 * null, timestamps included.
 */
package com.ixrovio.rai.data.models

data class SessionInfo(
    val id: String,
    val deviceId: String? = null,
    val deviceName: String? = null,
    val deviceType: String? = null,
    val ipAddress: String? = null,
    val location: String? = null,
    val lastActive: String? = null,
    val createdAt: String? = null
)
