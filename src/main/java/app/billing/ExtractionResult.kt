package app.billing

/** Memory changes a model proposed: facts to add, (id, text) updates, and ids to remove. */
data class ExtractionResult(
    val add: List<String>,
    val update: List<Pair<String, String>>,
    val remove: List<String>,
)
