/*
 * Suspend lambda that applies the enabled flag through the owner's settings repository store. The
 * scope argument is ignored, and invoke returns only after AppHelpers.withContext finishes.
 */
package app.settings

import app.chat2.DataStoreProvider
import app.chat2.FlagEmitLambdaC
import app.helpers.AppHelpers
import kotlinx.coroutines.CoroutineScope

class RequestSuspendLambda(
    val enabled: Boolean,
    val owner: SettingsViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val settingsRepository = owner.settingsRepository

        // Runs the flag update in the context of the repository's store
        AppHelpers.withContext(
            DataStoreProvider.contextFor(settingsRepository.store),
            FlagEmitLambdaC(enabled, null),
        )
    }
}
