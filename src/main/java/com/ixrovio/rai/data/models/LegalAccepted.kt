/*
 * Pairs an accepted version with its acceptance time, both kept as strings.
 */
package com.ixrovio.rai.data.models

data class LegalAccepted(
    val version: String,
    val acceptedAt: String,
)
