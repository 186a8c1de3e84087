package app.cloudkey

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update

/** Re-reads the account's key state each time the feature flags emit: the first commit's CollectKeyFlowCoroutine. */
internal suspend fun keyUpdateLoop(vm: CloudKeyViewModel) = coroutineScope { CollectKeyFlowCoroutine(vm)(this) }

/** Re-reads the encryption state from the server unless it was read just now. */
internal suspend fun refreshKeyState(vm: CloudKeyViewModel) {
    vm.cloud.refreshIfStale()
}

/**
 * Runs one step of the key screen: busy while it runs; its result goes to onSuccess, a failure
 * clears busy and shows the failure's message.
 */
internal suspend fun authFlow(vm: CloudKeyViewModel, action: suspend () -> Any?, onSuccess: (Any?) -> Unit) {
    vm._uiState.update { it.copy(busy = true, error = null, info = null) }
    val result = runCatching { action() }
    result.exceptionOrNull()?.let { e ->
        if (e is kotlinx.coroutines.CancellationException) throw e
        vm._uiState.update { it.copy(busy = false, error = e.message) }
        return
    }
    onSuccess(result.getOrNull())
}

/** Turning the biometric switch on opens the biometric dialog; off removes the biometric wrap. */
internal suspend fun updateBiometricToggle(viewModel: CloudKeyViewModel, enable: Boolean) {
    if (enable) {
        viewModel.showDialog(UnlockMethod.BIOMETRIC)
    } else {
        viewModel.cloud.keyVault.clearBiometricKey()
        viewModel.updateBiometricEnabled()
    }
}
