package app.notifications.ui

import kotlinx.coroutines.delay

// Waits briefly, then starts listening once if not already started.
suspend fun DelayedCommitCoroutine(repository: WakeWordDetector) {
    // Waits 600 ms before listening starts.
    delay(600)
    // The flag is set before the thread starts, so a later run skips starting another.
    if (!repository.listening) { repository.listening = true; repository.startListeningThread() }
}
