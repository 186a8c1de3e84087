/*
 * Waits for the guard job if one is given, then sends the follow-up and discards any failure.
 */
package app.chat4

import kotlinx.coroutines.Job

// Request sender
internal suspend fun RequestSendTask(guard: Job?, owner: ChatViewModel2, key: String, value: String) {
    if (guard != null) guard.join()
    runCatching {
        owner.messageRepository.sendFollowUp(key, value)
    }
}
