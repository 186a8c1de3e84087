/*
 * Deletes a conversation by its id through the conversation repository.
 */
package app.chat4

internal suspend fun removeConversation(c: ChatViewModel2, chatId: String) {
    c.conversationRepository.deleteConversation(chatId)
}
