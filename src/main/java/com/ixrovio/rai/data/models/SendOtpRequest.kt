/*
 * Wraps one required email string and nothing else.
 */
package com.ixrovio.rai.data.models

data class SendOtpRequest(
    val email: String
)
