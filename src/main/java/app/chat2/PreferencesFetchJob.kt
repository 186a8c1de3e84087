/*
 * Fetches preferences and encryption state from the repository's web client concurrently, copies
 * the save-chat-history setting into the repository, then returns the encryption state.
 */
package app.chat2

import com.ixrovio.rai.data.models.EncryptionStateResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class PreferencesFetchJob(private val repository: CloudHistoryRepository) {
    suspend fun run(scope: CoroutineScope): EncryptionStateResponse {
        // Preferences are fetched in parallel with the encryption state.
        val prefDeferred = scope.async { runCatching { repository.web.getPreferences() } }
        val encryption = runCatching { repository.web.getEncryption() }
        // A failed preferences fetch leaves saveChatHistory unchanged; an encryption failure is
        // rethrown only after this step runs.
        prefDeferred.await().onSuccess {
            repository.saveChatHistory.value = it.saveChatHistory
        }
        return encryption.getOrThrow()
    }
}
