/*
 * Holds raw JSON passkey options with a challenge key that may be null.
 */
package com.ixrovio.rai.data.models

data class PasskeyOptionsResponse(
    val options: com.google.gson.JsonObject,
    val challengeKey: String? = null
)
