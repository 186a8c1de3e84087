/*
 * Dispatches the cloud key screen's callbacks through one function object, with caseIndex fixing
 * the branch at construction. Each branch casts input to what it needs (Boolean, String, Cipher or
 * nothing), so a caller passing another type gets a ClassCastException. Most branches rewrite the
 * view model's UI state flow, record nudge progress and call refresh. The biometric toggle and the
 * cipher unlock run as coroutines in the view model scope.
 */
package app.settings2

import android.content.SharedPreferences
import androidx.lifecycle.viewModelScope
import app.cloudkey.CloudKeyUiState
import app.cloudkey.CloudKeyViewModel
import app.cloudkey.ShowRecoveryKey
import app.cloudkey.UnlockMethod
import app.cloudkey.CipherUnlockCoroutine
import app.cloudkey.updateBiometricToggle
import app.security.NudgeKind as AnalyticsEvent
import app.security.FunctionDispatcher
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.crypto.Cipher

/** Callbacks of the cloud key screen; [caseIndex] selects which one this instance runs. */
internal class VaultUnlockAction(private val viewModel: CloudKeyViewModel, private val caseIndex: Int) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (caseIndex) {
            0 -> {
                val enable = input as Boolean
                // Launched in viewModelScope, so the suspend update is cancelled together with the
                // view model instead of blocking the caller.
                viewModel.viewModelScope.launch { updateBiometricToggle(viewModel = viewModel, enable = enable) }
            }
            1 -> {
                // The profile nudge is updated only when input is true; the recovery panel is
                // hidden either way.
                if (input as Boolean) {
                    viewModel.nudges.updateState(AnalyticsEvent.PROFILE, FunctionDispatcher(0))
                }
                viewModel._recoveryVisible.value = false
            }
            2 -> {
                viewModel.resetUiState()
                viewModel.refresh()
            }
            3 -> {
                val key = input as String
                viewModel.nudges.updateState(AnalyticsEvent.ENCRYPTION, FunctionDispatcher(0))
                // copy keeps the remaining fields, such as info, while swapping in the recovery
                // key dialog.
                viewModel._uiState.update { it.copy(dialog = ShowRecoveryKey(key), busy = false, error = null) }
                viewModel.refresh()
            }
            4 -> {
                val cipher = input as Cipher
                viewModel.viewModelScope.launch { CipherUnlockCoroutine(viewModel, cipher)(this) }
            }
            5 -> {
                // Builds a fresh CloudKeyUiState instead of copying, so every field not named here
                // falls back to its default.
                viewModel._uiState.update { CloudKeyUiState(dialog = UnlockMethod.NEW_PASSPHRASE, busy = false, error = null, info = "Unlocked with the recovery key. Set a new passphrase.") }
                viewModel.refresh()
            }
            6 -> {
                viewModel._uiState.update { it.copy(dialog = UnlockMethod.NONE, busy = false, info = "Passphrase changed") }
            }
            7 -> {
                viewModel.resetUiState()
                viewModel.refresh()
                val cloud = viewModel.cloud
                val uid = cloud.currentUserId()
                // Offer biometric unlock once, if it is available and not yet set up for this user.
                if (uid != null && cloud.keyVault.hasBiometricKey(uid).not() && viewModel.isBiometricAvailable()) {
                    // This is an unchecked cast; reading value creates the preferences on first
                    // use if the Lazy has not done so yet.
                    val prefs = viewModel.cachedValue as Lazy<SharedPreferences>
                    if (prefs.value.getBoolean("bio_offered", false).not()) {
                        // The flag is written before the dialog is shown, so later unlocks skip
                        // the offer even if the user dismisses it.
                        prefs.value.edit().putBoolean("bio_offered", true).apply()
                        viewModel.nudges.markStarted(AnalyticsEvent.BIOMETRIC)
                        viewModel._uiState.update { it.copy(dialog = UnlockMethod.OFFER_BIOMETRIC, busy = false, error = null) }
                    }
                }
            }
            else -> {
                val cipher = input as Cipher
                val cloud = viewModel.cloud
                val keyVault = cloud.keyVault
                // A missing user or a missing data key becomes an exception inside runCatching, so
                // it surfaces as the error text below instead of crashing.
                val saved = runCatching {
                    val uid = cloud.currentUserId() ?: error("Not signed in")
                    val dek = keyVault.dekFlow.value ?: error("Unlock first")
                    keyVault.saveBiometricWrappedDek(cipher, dek, uid)
                }
                if (saved.isSuccess) {
                    viewModel.updateBiometricEnabled()
                    viewModel.nudges.updateState(AnalyticsEvent.BIOMETRIC, FunctionDispatcher(0))
                    viewModel._uiState.update { it.copy(dialog = UnlockMethod.NONE, busy = false, info = "Your ${viewModel.describeUnlockMethod()} can now unlock your chats") }
                }
                // Only one of the two blocks runs: success closes the dialog, while failure keeps
                // it open and shows the exception message.
                val e = saved.exceptionOrNull()
                if (e != null) {
                    viewModel._uiState.update { it.copy(busy = false, error = e.message) }
                }
            }
        }
    }
}
