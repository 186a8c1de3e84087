package app.account

import com.ixrovio.rai.data.models.LegalDocSummary

/** The legal documents screen: the selected kind, the documents by kind, and an error to show. */
data class LegalState(val selected: String, val docs: List<LegalDocSummary>, val error: String?)
