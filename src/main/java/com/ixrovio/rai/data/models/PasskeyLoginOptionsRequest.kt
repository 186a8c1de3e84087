/*
 * Carries an optional email when asking for passkey login options.
 */
package com.ixrovio.rai.data.models

data class PasskeyLoginOptionsRequest(
    val email: String? = null
)
