/*
 * Carries a success flag and an optional message that defaults to null.
 */
package com.ixrovio.rai.data.models

data class ConfirmDeleteAccountResponse(
    val success: Boolean,
    val message: String? = null,
)
