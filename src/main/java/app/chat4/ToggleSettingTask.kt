/*
 * Passes a FlagEmitLambdaC carrying the flag to AppHelpers.awaitModelState, with the DataStore
 * obtained from the settings' app context.
 */
package app.chat4

import app.chat2.DataStoreProvider
import app.chat2.FlagEmitLambdaC
import app.helpers.AppHelpers

/**
 * Persists a preference flag to DataStore.
 */
internal class ToggleSettingTask(
    private val viewModel: HomeViewModel,
    private val enabled: Boolean
) {
    suspend fun run() {
        AppHelpers.awaitModelState(
            DataStoreProvider.getDataStore2(viewModel.settings.appContext),
            FlagEmitLambdaC(enabled, null)
        )
    }
}
