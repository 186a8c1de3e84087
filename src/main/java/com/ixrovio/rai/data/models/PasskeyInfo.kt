package com.ixrovio.rai.data.models

/** A passkey registered on the account. */
data class PasskeyInfo(
    val id: String
)
