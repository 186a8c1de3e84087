/*
 * Represents sign-in status as one of four closed states.
 */
package com.ixrovio.rai.data.models

sealed class AuthState {
    object Loading : AuthState()
    object Unauthenticated : AuthState()
    /**
     * Token and user are non-null here; the profile may be absent.
     */
    data class Authenticated(
        val accessToken: String,
        val user: UserInfo,
        val profile: UserProfileResponse? = null
    ) : AuthState()

    data class Error(val message: String) : AuthState()
}
