/*
 * Passes one conversation id and new title to the repository's updateTitle.
 */
package app.chat2

private class ConversationTitleUpdate(
    private val repository: ChatRepository,
    private val conversationId: String,
    private val title: String,
) {
    suspend operator fun invoke() {
        repository.updateTitle(conversationId, title)
    }
}
