/*
 * Pairs a TOTP shared secret with its otpauth setup string.
 */
package com.ixrovio.rai.data.models

data class TotpSetupResponse(val secret: String, val otpauth: String)
