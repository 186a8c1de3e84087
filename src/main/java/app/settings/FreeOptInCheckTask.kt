package app.settings

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The RAI Free opt-in (SettingsViewModel.FreeOptInCheckCoroutine) as the coroutine body Java callers launch. */
class FreeOptInCheckCoroutine(
    private val viewModel: SettingsViewModel,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.FreeOptInCheckCoroutine()
    }
}
