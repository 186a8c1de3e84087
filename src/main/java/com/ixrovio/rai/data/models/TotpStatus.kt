/*
 * Describes TOTP state; by default it is disabled, with null timestamp and remaining-codes count.
 */
package com.ixrovio.rai.data.models

data class TotpStatus(
    val enabled: Boolean = false,
    val enabledAt: String? = null,
    val recoveryCodesLeft: Int? = null,
)
