package com.ixrovio.rai.data.models

/** Email and password sign-in. */
data class LoginRequest(
    val email: String,
    val password: String
)
