package app.chat4

/** One-off event ChatViewModel2 hands to the chat screen through eventFlow. */
sealed interface ChatEvent
