/*
 * Runs a Gmail sync of up to 50 emails from the settings screen and mirrors its progress and
 * result in _settingsState. Each call builds a fresh GmailAuthManager and EmailTools from the view
 * model's application, database and embedding service. A failed Result is rethrown so that both
 * outcomes end in the catch blocks below. When an auth error needs the user's consent, its intent
 * is kept in state. Any other failure gets a readable message and a toast.
 */
package app.settings

import android.app.Activity
import android.util.Log
import android.widget.Toast
import app.chat2.GmailAuthManager
import app.ui.compose.EmailTools
import app.speech.EmailTextProcessor
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun SettingsViewModel.syncGmailEmails() {
    try {
        // Show sync in progress
        _settingsState.update { it.copy(gmailSyncInProgress = true, gmailSyncMessage = "Syncing emails...") }

        // Initialize Gmail-related components when needed
        val gmailAuthManager = GmailAuthManager(application)
        val emailDao = database.emailDao()
        val emailEmbeddingService = emailEmbeddingService
        val emailTools = EmailTools(application, gmailAuthManager, emailDao, emailEmbeddingService)

        // The Result's success value is taken as the number of newly synced emails.
        val result = emailTools.syncEmails(limit = 50)
        if (result.isSuccess) {
            // A success that carries null is counted as 0 new emails.
            val newCount = result.getOrNull() ?: 0
            // Both counts are read after the sync, so they include any rows it just stored.
            val totalEmails = emailDao.getEmailCount()
            val embeddedCount = emailDao.getEmbeddedCount()
            _settingsState.update {
                it.copy(
                    gmailSyncInProgress = false,
                    gmailSyncMessage = "Synced $newCount emails",
                    gmailEmailCount = totalEmails,
                    embeddedEmailsCount = embeddedCount
                )
            }

            // Show success via application context
            withContext(Dispatchers.Main) {
                application.let {
                    // Shown with the application context.
                    Toast.makeText(it, "✓ Synced $newCount emails", Toast.LENGTH_LONG).show()
                }
            }

            // Clear message after delay
            delay(3000)
            // Only the message is cleared. The in-progress flag and the counts set above stay as
            // they are.
            _settingsState.update { it.copy(gmailSyncMessage = null) }
        } else {
            // With no exception attached to the failed Result, a generic "Sync failed" Exception
            // is thrown instead.
            throw result.exceptionOrNull() ?: Exception("Sync failed")
        }
    } catch (e: UserRecoverableAuthIOException) {
        // The consent intent is kept in state so the UI can launch it. This path shows no toast
        // and has no timed clear, so "Permission required" stays shown. This catch must stay above
        // the general Exception catch, or that one would take these errors.
        _settingsState.update {
            it.copy(
                gmailSyncInProgress = false,
                gmailSyncMessage = "Permission required",
                gmailConsentIntent = e.intent
            )
        }
    } catch (e: Exception) {
        Log.e("SettingsViewModel", "Gmail sync failed", e)
        // EmailTextProcessor.userFacingError(e) supplies both the state message and the toast
        // text, so the two always match.
        _settingsState.update {
            it.copy(
                gmailSyncInProgress = false,
                gmailSyncMessage = EmailTextProcessor.userFacingError(e)
            )
        }

        // Show error toast via application context
        withContext(Dispatchers.Main) {
            application.let {
                Toast.makeText(
                    it,
                    "✗ ${EmailTextProcessor.userFacingError(e)}",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // Clear message after delay
        delay(3000)
        _settingsState.update { it.copy(gmailSyncMessage = null) }
    }
}
