/*
 * Describes an account; name may be null, and apiKey and image default to null.
 */
package com.ixrovio.rai.data.models

data class UserInfo(
    val id: String,
    val email: String,
    val name: String?,
    val role: String,
    val plan: String,
    val apiKey: String? = null,
    val image: String? = null
)
