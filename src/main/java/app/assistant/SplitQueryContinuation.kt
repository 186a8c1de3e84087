package app.assistant

/**
 * Looks up emails by [sender], falling back to a search for [sender] when nothing is found.
 * Without a sender, searches for [fallbackQuery].
 */
suspend fun splitQuery(sender: String, tool: ReplyEmailTool, since: Long, fallbackQuery: String): List<Any?> {
    // An empty sender skips the sender lookup and searches for fallbackQuery instead.
    return if (sender.length > 0) {
        val bySender = ReplyEmailTool.findBySender(tool, sender, since)
        // If there are no exact sender matches, the sender text is reused as a free search, with
        // the same since bound.
        if (bySender.isEmpty()) ReplyEmailTool.searchEmails(tool, sender, since) else bySender
    } else {
        ReplyEmailTool.searchEmails(tool, fallbackQuery, since)
    }
}
