package app.settings

import app.chat2.DataStoreProvider
import app.helpers.AppHelpers
import com.ixrovio.rai.data.models.EffortLevel

internal suspend fun SettingsViewModel.saveEffortLevelTask(level: EffortLevel) {
    val repository = this.settingsRepository
    // Nothing is caught here; an exception thrown out of awaitModelState reaches the caller.
    AppHelpers.awaitModelState(DataStoreProvider.getDataStore2(repository.appContext)) { saveEffortLevel(level) }
}
