package com.ixrovio.rai.data.models

/** Asks for the account-deletion code, confirmed with the password. */
data class DeleteAccountRequest(
    val password: String
)
