package app.chat3

import com.ixrovio.rai.notifications.report.ReportGroup

/**
 * A structured report: an optional [summary], the report [groups], and the
 * held and needs-you counts.
 */
data class ReportDraft(
    val summary: String?,
    val groups: List<ReportGroup>,
    val heldCount: Int,
    val needsYouCount: Int,
)
