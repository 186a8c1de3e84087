package app.chat2

/** Pending choice between candidates for a tool. */
data class PendingDisambiguation(
    val toolName: String,
    val candidates: List<Map<String, Any?>>,
    val createdAt: Long = System.currentTimeMillis(),
)
