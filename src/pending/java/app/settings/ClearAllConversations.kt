/*
 * Wipes stored chat history: the vector database, every conversation in the repository and the
 * saved active conversation ID. The three clears run in order off the main thread, and the result
 * is then reported through clearHistoryMessage and a toast. Progress, success and error each
 * follow the same pattern of setting the message, toasting on the main thread and clearing it
 * three seconds later. If any step throws, the later steps are skipped, but the clearing already
 * done stays done.
 */
package app.settings

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.datastore.preferences.core.edit
import app.chat2.SettingsRepository
import app.chat2.dataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun SettingsViewModel.clearAllConversations() {
    try {
        _settingsState.update { it.copy(clearHistoryMessage = "Clearing all conversations...") }

        withContext(Dispatchers.IO) {
            // Clear the vector database
            withContext(Dispatchers.IO) {
                // The vector store is cleared first, so a failure here leaves the conversations
                // and the active ID untouched.
                vectorDatabase.clearVectorDatabase()
            }

            // Clear all conversations
            conversationRepository.clearAll(true)

            // Clear the active conversation ID
            settingsRepository.context.dataStore.edit { preferences ->
                preferences[SettingsRepository.ACTIVE_CONVERSATION_ID_KEY] = ""
            }
        }

        _settingsState.update {
            it.copy(
                clearHistoryMessage = "All conversations cleared successfully"
            )
        }

        // Skipped when application is not a Context.
        withContext(Dispatchers.Main) {
            (application as? Context)?.let {
                Toast.makeText(
                    it,
                    "✓ All conversations cleared",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // Clear message after delay
        delay(3000)
        // Resets the message so the success text disappears three seconds after the toast.
        _settingsState.update { it.copy(clearHistoryMessage = null) }

    } catch (e: Exception) {
        Log.e("SettingsViewModel", "Failed to clear conversations", e)
        // The state gets a fixed error text, while the toast below shows the exception's own
        // message.
        _settingsState.update {
            it.copy(
                clearHistoryMessage = "Error: Failed to clear conversations"
            )
        }

        withContext(Dispatchers.Main) {
            (application as? Context)?.let {
                Toast.makeText(
                    it,
                    "✗ Failed to clear: ${e.message}",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // Clear message after delay
        delay(3000)
        _settingsState.update { it.copy(clearHistoryMessage = null) }
    }
}
