package app.settings

import app.chat2.DataStoreProvider
import app.helpers.AppHelpers

internal suspend fun SettingsViewModel.saveBooleanPrefUTask(enabled: Boolean) {
    val repository = this.settingsRepository
    // Nothing is caught here; an exception thrown out of awaitModelState reaches the caller.
    AppHelpers.awaitModelState(DataStoreProvider.getDataStore2(repository.appContext)) { saveBooleanPrefU(enabled) }
}
