/*
 * Asks conversationRepository to generate a title for the conversation with this id.
 */
package app.chat2

internal suspend fun ChatRepository2.titleize(id: String, firstMessage: String) =
    conversationRepository.generateTitle(id)
