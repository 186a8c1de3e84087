/*
 * Carries a raw JSON passkey registration response and an optional name.
 */
package com.ixrovio.rai.data.models

data class PasskeyRegisterVerifyRequest(
    val response: com.google.gson.JsonObject,
    val name: String? = null
)
