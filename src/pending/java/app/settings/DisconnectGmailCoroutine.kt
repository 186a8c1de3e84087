package app.settings

import android.util.Log
import app.chat2.GmailServiceProvider
import app.chat2.SignOutGoogleAccountAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun SettingsViewModel.DisconnectGmailCoroutine() {
    // An exception from sign-out or deleteAllEmails skips the state reset below and shows an error
    // toast instead.
    try {
        val provider = GmailServiceProvider(application)
        // Sign-out runs on IO so the calling thread is not blocked.
        withContext(Dispatchers.IO) {
            SignOutGoogleAccountAction(provider)
        }
        val emailDao = database.emailDao()
        emailDao.deleteAllEmails()
        // Non-fatal: a db/vector failure must not abort the otherwise-successful disconnect.
        runCatching { emailDao.deleteAllSyncState() }
            .onFailure { Log.w("SettingsViewModel", "deleteAllSyncState failed", it) }
        runCatching {
            withContext(Dispatchers.IO) { vectorEmailDatabase.clearAll() }
        }.onFailure { Log.w("SettingsViewModel", "vectorEmailDatabase.clearAll failed", it) }
        // This is reached only after emails are deleted, so the zero counts match local storage.
        _settingsState.update {
            it.copy(
                isGoogleConnected = false,
                googleAccountEmail = null,
                syncedEmailCount = 0,
                indexedEmailCount = 0
            )
        }
        // Toasts are shown on the main thread.
        withContext(Dispatchers.Main) {
            GmailDisconnectToast()
        }
    } catch (e: Exception) {
        Log.e("SettingsViewModel", "Failed to disconnect Gmail", e)
        withContext(Dispatchers.Main) {
            ErrorToast(e)
        }
    }
}
