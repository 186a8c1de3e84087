/*
 * Registration payload; only email and password lack defaults, eulaAccepted defaults false.
 */
package com.ixrovio.rai.data.models

data class RegisterRequest(
    val email: String,
    val password: String,
    val name: String? = null,
    val eulaAccepted: Boolean = false,
    val referralCode: String? = null
)
