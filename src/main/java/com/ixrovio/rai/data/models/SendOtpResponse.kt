/*
 * Returns a required success flag and an optional message defaulting to null.
 */
package com.ixrovio.rai.data.models

data class SendOtpResponse(
    val success: Boolean,
    val message: String? = null
)
