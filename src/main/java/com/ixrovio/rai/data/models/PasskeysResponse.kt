/*
 * Lists passkey entries, empty by default, with an rpId that may be null.
 */
package com.ixrovio.rai.data.models

data class PasskeysResponse(
    val passkeys: List<PasskeyInfo> = emptyList(),
    val rpId: String? = null
)
