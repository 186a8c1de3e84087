/*
 * Disconnects Gmail by signing out through GmailAuthManager on the IO dispatcher, deleting stored
 * emails, sync state and the vector index, zeroing the Gmail fields in the settings state, and
 * then showing a toast on the main thread. Any exception that escapes reaches one catch, which
 * logs it and shows an error toast.
 */
package app.settings

import android.util.Log
import app.chat2.GmailAuthManager
import app.chat2.SignOutGoogleAccountAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun SettingsViewModel.DisconnectGmailCoroutine() {
    try {
        val provider = GmailAuthManager(application)
        withContext(Dispatchers.IO) {
            SignOutGoogleAccountAction(provider, null).invoke(this, null)
        }
        val emailDao = database.emailDao()
        // Unlike the two steps after it, a failure here goes to the catch, which skips the state
        // reset and the success toast.
        emailDao.deleteAllEmails()
        // Non-fatal: a db/vector failure must not abort the otherwise-successful disconnect.
        runCatching { emailDao.deleteAllSyncState() }
            .onFailure { Log.w("SettingsViewModel", "deleteAllSyncState failed", it) }
        runCatching {
            withContext(Dispatchers.IO) { vectorEmailDatabase.clearAll() }
        }.onFailure { Log.w("SettingsViewModel", "vectorEmailDatabase.clearAll failed", it) }
        _settingsState.update {
            it.copy(
                isGmailConnected = false,
                gmailAccountEmail = null,
                gmailEmailCount = 0,
                indexedEmailCount = 0
            )
        }
        withContext(Dispatchers.Main) {
            GmailDisconnectToast(this@DisconnectGmailCoroutine, null).invoke(this, null)
        }
    } catch (e: Exception) {
        Log.e("SettingsViewModel", "Failed to disconnect Gmail", e)
        withContext(Dispatchers.Main) {
            ErrorToast(this@DisconnectGmailCoroutine, e, null).invoke(this, null)
        }
    }
}
