/*
 * Token refresh response holding access and refresh tokens and an optional user.
 */
package com.ixrovio.rai.data.models

data class RefreshTokenResponse(
    val accessToken: String,
    val refreshToken: String,
    val user: UserInfo?,
)
