package app.chat4

/**
 * Deletes all conversations; any exception is caught and dropped, so callers never see a failure.
 */
suspend fun ChatViewModel.loadPreviewCoroutine() {
    runCatching { repository.deleteAllConversations() }
}
