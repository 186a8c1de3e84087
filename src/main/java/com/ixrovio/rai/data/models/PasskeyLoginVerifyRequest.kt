/*
 * Carries a raw JSON passkey login response with its challenge key and optional device fields.
 */
package com.ixrovio.rai.data.models

data class PasskeyLoginVerifyRequest(
    val challengeKey: String,
    val response: com.google.gson.JsonObject,
    val deviceId: String? = null,
    val deviceName: String? = null,
    val deviceType: String? = null
)
