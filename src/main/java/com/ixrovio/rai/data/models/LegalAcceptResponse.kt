/*
 * Wraps a single LegalStatus, which is the only field here.
 */
package com.ixrovio.rai.data.models

data class LegalAcceptResponse(
    val legal: LegalStatus,
)
