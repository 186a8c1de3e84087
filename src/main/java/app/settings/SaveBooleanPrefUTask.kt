package app.settings

import app.chat2.DataStoreProvider
import app.chat2.SaveBooleanPrefActionU
import app.chat2.edit

internal suspend fun SettingsViewModel.saveBooleanPrefUTask(enabled: Boolean) {
    val repository = this.settingsRepository
    // Nothing is caught here; an exception thrown out of the edit reaches the caller.
    DataStoreProvider.getDataStore2(repository.appContext).edit(SaveBooleanPrefActionU(enabled, null))
}
