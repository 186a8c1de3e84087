package app.settings

import app.chat2.DataStoreProvider
import app.helpers.AppHelpers

internal suspend fun SettingsViewModel.storeTextTask(text: String) {
    val repository = this.settingsRepository
    // Nothing is caught here; an exception thrown out of awaitModelState reaches the caller.
    AppHelpers.awaitModelState(DataStoreProvider.getDataStore2(repository.appContext)) { storeText(text) }
}
