/*
 * Holds a list of LegalDocSummary entries, with no default.
 */
package com.ixrovio.rai.data.models

data class LegalDocumentsResponse(
    val documents: List<LegalDocSummary>,
)
