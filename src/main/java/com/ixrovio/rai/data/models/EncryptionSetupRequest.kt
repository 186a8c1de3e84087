/*
 * Holds all seven setup values, each one non-null, unlike the state response.
 */
package com.ixrovio.rai.data.models

data class EncryptionSetupRequest(
    val scheme: String,
    val kdf: String,
    val iters: Int,
    val saltPass: String,
    val saltRec: String,
    val wrappedDekPass: String,
    val wrappedDekRec: String
)
