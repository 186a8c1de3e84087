/*
 * Sets the conversation flag locally and mirrors it to cloud history.
 */
package app.chat4

internal suspend fun ChatViewModel2.SaveSetting(
    key: String,
    value: Boolean,
) {
    conversationRepository.setConversationFlag(key, value)
    cloudHistory.updateLocalUnlock(key, value)
}
