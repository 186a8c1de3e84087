/*
 * An unlock handler that acts only when enabled. It first reports whether to store the key, which
 * requires both allowSaveKey and the save-key toggle. Then it starts an auth flow that unwraps the
 * entered passphrase with the remember flag.
 */
package app.cloudkey

import androidx.compose.runtime.MutableState
import app.settings2.VaultUnlockAction

class UnlockAction(
    val enabled: Boolean,
    val onKeyStored: (Boolean) -> Unit,
    val allowSaveKey: Boolean,
    val viewModel: CloudKeyViewModel,
    val saveKeyState: MutableState<Boolean>,
    val passphraseState: MutableState<String>,
    val rememberKeyState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (enabled) {
            val storeKey = allowSaveKey && (saveKeyState.value as Boolean)
            this.onKeyStored(storeKey)
            val passphrase = passphraseState.value
            val remember = rememberKeyState.value as Boolean
            val vm = viewModel
            vm.runAuthFlow({ unwrapPassphrase(vm, remember, passphrase) }, VaultUnlockAction(vm, 7))
        }
    }
}
