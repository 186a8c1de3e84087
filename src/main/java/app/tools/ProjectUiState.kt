package app.tools

// The greetings that stand as a message alone and say nothing to title or answer (TimeUtil.isStopWord);
// the same words ConversationRepository.generateTitle skips.
object ProjectUiState {
    val stopWords = setOf("hi", "hello", "hey", "yo", "sup", "what's up", "whats up", "howdy", "hi there", "hey there")
}
