/*
 * Describes one legal document; requiresAcceptance defaults to false and contentMarkdown to null
 * when omitted.
 */
package com.ixrovio.rai.data.models

data class LegalDocSummary(
    val kind: String,
    val version: String,
    val effectiveAt: String,
    val url: String,
    val summary: String,
    val contentHash: String,
    val requiresAcceptance: Boolean = false,
    val contentMarkdown: String? = null,
)
