package app.chat3

/**
 * Prose for a group: why it matters, a suggested action and a draft reply, each optional.
 */
data class GroupProse(
    val why: String?,
    val suggestedAction: String?,
    val draftReply: String?
)
