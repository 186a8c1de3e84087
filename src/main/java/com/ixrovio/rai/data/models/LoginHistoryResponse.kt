package com.ixrovio.rai.data.models

/** The account's recent sign-ins, newest first. */
data class LoginHistoryResponse(
    val events: List<LoginEvent> = emptyList()
)
