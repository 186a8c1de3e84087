/*
 * Completes a Gmail sign-in from the returned intent: on success it marks Gmail connected with the
 * account email, refreshes user stats and toasts; on failure it shows a failure toast.
 */
package app.settings

import android.content.Intent
import android.widget.Toast
import app.chat2.GmailAuthManager
import app.cloudkey.wrapFailure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun handleSignInResult(viewModel: SettingsViewModel, data: Intent) {
        val gmailAuthManager = GmailAuthManager(viewModel.application)
        val result = gmailAuthManager.getAccountFromIntent(data)
        result.onSuccess { account ->
            viewModel.settingsState.update { it.copy(isGmailConnected = true, gmailAccountEmail = account?.email) }
            viewModel.refreshUserStats()
            // Toasts are shown on the main dispatcher because this suspend function may be running
            // on another one.
            withContext(Dispatchers.Main) {
                // If the account or its email is null, the toast reads "Connected" and gmailAccountEmail
                // stores null.
                Toast.makeText(viewModel.application, "Gmail connected: ${account?.email ?: "Connected"}", Toast.LENGTH_SHORT).show()
            }
        }.onFailure { error ->
            withContext(Dispatchers.Main) {
                // The error passes through wrapFailure before the failure toast is built and
                // invoked.
                GmailSignInFailureToast(viewModel, wrapFailure(error), null).invoke(this, null)
            }
        }
}
