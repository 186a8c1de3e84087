/*
 * A submit handler for passphrase setup. When shouldSubmit is true it first reports the save-key
 * toggle to the callback, then compares the passphrase with its confirmation. A mismatch only sets
 * an error message. A match starts an auth flow that wraps the passphrase with the remember flag.
 */
package app.cloudkey

import androidx.compose.runtime.MutableState
import app.settings2.VaultUnlockAction
import kotlinx.coroutines.flow.update

class SetupPassphraseAction(
    val shouldSubmit: Boolean,
    val onSaveKeyChanged: (Boolean) -> Unit,
    val viewModel: CloudKeyViewModel,
    val saveKeyState: MutableState<Boolean>,
    val passphraseState: MutableState<String>,
    val confirmState: MutableState<String>,
    val rememberKeyState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (shouldSubmit) {
            val saveKey = saveKeyState.value
            // The callback runs before the comparison, so it fires even when the two passphrases
            // differ.
            this.onSaveKeyChanged(saveKey as Boolean)
            val passphrase = passphraseState.value
            val confirm = confirmState.value
            val remember = rememberKeyState.value as Boolean
            val vm = viewModel
            if (passphrase != confirm) {
                vm._uiState.update { it.copy(error = "Passphrases do not match") }
            } else {
                vm.runAuthFlow({ wrapPassphrase(vm, remember, passphrase) }, VaultUnlockAction(vm, 3))
            }
        }
    }
}
