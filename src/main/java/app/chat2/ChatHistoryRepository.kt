package app.chat2

/**
 * The DI graph's and ChatRepository2's name for the conversations repository (navigation provider 49
 * builds `ChatHistoryRepository(...)` with ConversationRepository's constructor).
 */
typealias ChatHistoryRepository = ConversationRepository
