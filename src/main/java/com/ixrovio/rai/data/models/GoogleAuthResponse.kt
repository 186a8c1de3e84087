package com.ixrovio.rai.data.models

/**
 * Response of the Google sign-in call.
 * Carries either tokens and user data, or a totpRequired flag with a ticket.
 */
data class GoogleAuthResponse(
    val token: String? = null,
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val user: UserInfo? = null,
    val isNewUser: Boolean? = null,
    val newDevice: Boolean? = null,
    val totpRequired: Boolean? = null,
    val ticket: String? = null,
    val error: String? = null,
    val code: String? = null,
    val message: String? = null,
    val email: String? = null,
    val name: String? = null
) {
    // Prefers accessToken, falls back to token.
    fun primaryToken(): String? = accessToken ?: token
}
