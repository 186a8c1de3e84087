/*
 * Carries a seal public key and a wrapped private key, with replace defaulting to false.
 */
package com.ixrovio.rai.data.models

data class SealKeysRequest(
    val sealPublicKey: String,
    val sealPrivateKeyWrapped: String,
    val replace: Boolean = false
)
