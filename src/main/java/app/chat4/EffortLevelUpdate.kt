/*
 * Persists the chosen effort level by passing a SaveEffortLevelAction to
 * AppHelpers.awaitModelState, with the DataStore obtained from the settings' app context.
 */
package app.chat4

import app.chat2.DataStoreProvider
import app.chat2.SaveEffortLevelAction
import app.helpers.AppHelpers
import com.ixrovio.rai.data.models.EffortLevel

/**
 * Updates the effort level in DataStore.
 */
internal class EffortLevelUpdate(
    private val viewModel: HomeViewModel,
    private val effortLevel: EffortLevel
) {
    suspend fun run() {
        AppHelpers.awaitModelState(
            DataStoreProvider.getDataStore2(viewModel.settings.appContext),
            SaveEffortLevelAction(effortLevel, null)
        )
    }
}
