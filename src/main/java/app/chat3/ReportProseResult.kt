package app.chat3

/** A report's prose: an optional [summary] and the [groups] map. */
data class ReportProseResult(
    val summary: String?,
    val groups: HashMap<String, GroupProse>,
)
