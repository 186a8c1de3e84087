/*
 * Refreshes a conversation through conversationRepository.touchConversation.
 */
package app.chat2

internal suspend fun ChatRepository2.bump(id: String) =
    conversationRepository.touchConversation(id)
