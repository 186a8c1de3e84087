package app.chat3

/**
 * Writes the optional prose of a report: the summary and per-group notes for [ReportDraft]'s
 * groups, with the id of the model that wrote them. The prose is null when the model gave none.
 */
interface ReportProseService {
    suspend fun buildSummary(draft: ReportDraft, events: List<ReportEvent>): Pair<ReportProseResult?, String?>
}
