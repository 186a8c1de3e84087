/*
 * Models an authentication reply in which every field may be missing.
 */
package com.ixrovio.rai.data.models

data class AuthResponse(
    val token: String? = null,
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val user: UserInfo? = null,
    val isNewUser: Boolean? = null
) {
    /**
     * Returns accessToken if present, otherwise token, otherwise null.
     */
    fun primaryToken(): String? = accessToken ?: token
}
