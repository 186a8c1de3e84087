package com.ixrovio.rai.data.models

// Auth: refresh-token exchange request.
data class RefreshTokenRequest(
    val refreshToken: String,
)
