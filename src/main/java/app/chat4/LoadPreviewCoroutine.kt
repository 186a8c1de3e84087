/*
 * Deletes every stored conversation through the repository, ignoring any failure.
 */
package app.chat4

import app.chat5.ChatViewModel

suspend fun ChatViewModel.loadPreviewCoroutine() {
    runCatching { conversationRepository.deleteAllConversations() }
}
