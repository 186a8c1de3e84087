package com.ixrovio.rai.data.models

// Confirms permanent account deletion with a verification code
data class ConfirmDeleteAccountRequest(
    val code: String,
)
