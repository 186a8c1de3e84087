package app.chat3

/** The actions a report's prose may suggest for a group, as the prompt in [ReportProse2] lists them. */
object SuggestedActions {
    val actions: Set<String> = setOf("reply", "open", "mark_read", "archive", "none")
}
