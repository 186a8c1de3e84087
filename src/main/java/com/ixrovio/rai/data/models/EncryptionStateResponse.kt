/*
 * Holds the stored encryption state; every field except setup defaults to null, so any value left
 * out reads as null.
 */
package com.ixrovio.rai.data.models

data class EncryptionStateResponse(
    val setup: Boolean,
    val scheme: String? = null,
    val kdf: String? = null,
    val iters: Int? = null,
    val saltPass: String? = null,
    val saltRec: String? = null,
    val wrappedDekPass: String? = null,
    val wrappedDekRec: String? = null,
    val sealPublicKey: String? = null,
    val sealPrivateKeyWrapped: String? = null,
    val sealVersion: Int? = null
)
