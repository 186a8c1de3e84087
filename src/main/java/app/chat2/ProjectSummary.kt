/*
 * Holds a project's id, name, conversation count and update time.
 */
package app.chat2

data class ProjectSummary(
    @JvmField val projectId: String,
    val name: String,
    val conversationCount: Int,
    @JvmField val updatedAt: String?
) {
    fun withConversationCount(count: Int): ProjectSummary = copy(conversationCount = count)
}
