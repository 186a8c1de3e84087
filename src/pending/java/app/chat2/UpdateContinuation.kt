package app.chat2

/**
 * Title generation is given only the conversation id.
 */
internal suspend fun ChatRepository.titleize(id: String, firstMessage: String) =
    conversationRepository.generateTitle(id)
