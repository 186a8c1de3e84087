/*
 * Closes the unlock or recovery dialog once the cloud state is SingletonD while the enabled flag
 * is set. It clears the flag before asking the view model to show no dialog, so a rerun with the
 * same states does nothing. Other dialogs are left open, and the flag stays set for them.
 */
package app.cloudkey

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chat2.SingletonD
import app.chat2.CloudState
import kotlinx.coroutines.CoroutineScope

class UnlockStateCheckCoroutine(
    val viewModel: CloudKeyViewModel,
    val isEnabledState: MutableState<Boolean>,
    val authStateFlow: State<CloudState>,
    val uiStateFlow: State<CloudKeyUiState>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (isEnabledState.value as Boolean && authStateFlow.value is SingletonD) {
            if (uiStateFlow.value.dialog == UnlockMethod.UNLOCK || uiStateFlow.value.dialog == UnlockMethod.RECOVERY) {
                isEnabledState.value = false
                viewModel.showDialog(UnlockMethod.NONE)
            }
        }
    }
}
