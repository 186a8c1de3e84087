/*
 * With isUploading true, stamps the conversation archived at the current time, clears its flag and
 * records it in cloud history. With false, clears the archive time, leaves the flag untouched and
 * passes false to cloud history.
 */
package app.chat5

class ConversationSyncer(private val viewModel: ChatViewModel, private val conversationId: String, private val isUploading: Boolean) {
    suspend fun run() {
        viewModel.conversationRepository.conversationDao.setArchivedAt(conversationId, if (isUploading) System.currentTimeMillis() else null)
        if (isUploading) {
            viewModel.conversationRepository.setConversationFlag(conversationId, false)
        }
        viewModel.cloudHistory.updateLocalUnlock(conversationId, record = isUploading)
    }
}
