/*
 * A two-mode click handler that reads two Compose states and starts an auth flow on the view
 * model, doing nothing while enabled is false. Mode 0 treats the states as a new passphrase and
 * its confirmation. It reports a mismatch as a UI error and passes a match to
 * cloud.rotatePassphrase through RecoveryKeyCoroutine. Any other mode reads them as a recovery key
 * and a remember flag and calls changePassphrase.
 */
package app.cloudkey

import androidx.compose.runtime.MutableState
import app.settings2.VaultUnlockAction
import kotlinx.coroutines.flow.update

class PassphraseAction(
    val enabled: Boolean,
    val viewModel: CloudKeyViewModel,
    val firstState: MutableState<*>,
    val secondState: MutableState<*>,
    val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                if (enabled) {
                    val passphrase = firstState.value as String
                    val confirm = secondState.value as String
                    val vm = viewModel
                    if (passphrase != confirm) {
                        vm._uiState.update { it.copy(error = "Passphrases do not match") }
                    } else {
                        vm.runAuthFlow(RecoveryKeyCoroutine(vm, passphrase), VaultUnlockAction(vm, 6))
                    }
                }
            }
            else -> {
                if (enabled) {
                    // Trimming removes surrounding whitespace, so a key with stray spaces is
                    // submitted the same as one without.
                    val recoveryKey = (firstState.value as String).trim()
                    val remember = secondState.value as Boolean
                    val vm2 = viewModel
                    vm2.runAuthFlow({ changePassphrase(vm2, remember, recoveryKey) }, VaultUnlockAction(vm2, 5))
                }
            }
        }
    }
}
