package com.ixrovio.rai.data.models

/** Answer to a deletion request: the code is then sent by email. */
data class DeleteAccountResponse(
    val success: Boolean,
    val message: String? = null,
)
