/*
 * Carries ciphertext, a nullable labelEnc with no default, and an optional expiresInDays.
 */
package com.ixrovio.rai.data.models

data class ShareCreateRequest(
    val ciphertext: String,
    val labelEnc: String?,
    val expiresInDays: Int? = null
)
