/*
 * Carries whether TOTP was enabled and its recovery codes, defaulting to false and empty.
 */
package com.ixrovio.rai.data.models

data class TotpEnableResponse(val enabled: Boolean = false, val recoveryCodes: List<String> = emptyList())
