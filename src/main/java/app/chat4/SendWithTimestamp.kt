/*
 * Archives a conversation at the current time, or clears its archive time, then mirrors the choice
 * to cloud history.
 */
package app.chat4

internal suspend fun ChatViewModel2.SendWithTimestamp(
    key: String,
    withTimestamp: Boolean,
) {
    conversationRepository.conversationDao.setArchivedAt(key, if (withTimestamp) System.currentTimeMillis() else null)
    // Setting a timestamp also clears the conversation flag.
    if (withTimestamp) conversationRepository.setConversationFlag(key, false)
    cloudHistory.updateLocalUnlock(key, record = withTimestamp)
}
