/*
 * Holds only saltPass and wrappedDekPass, unlike the setup request's seven fields.
 */
package com.ixrovio.rai.data.models

data class EncryptionRotateRequest(
    val saltPass: String,
    val wrappedDekPass: String
)
