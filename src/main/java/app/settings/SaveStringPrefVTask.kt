package app.settings

import app.chat2.DataStoreProvider
import app.chat2.SaveStringPrefActionV
import app.chat2.edit

internal suspend fun SettingsViewModel.saveStringPrefVTask(text: String) {
    val repository = this.settingsRepository
    // Nothing is caught here; an exception thrown out of the edit reaches the caller.
    DataStoreProvider.getDataStore2(repository.appContext).edit(SaveStringPrefActionV(text, null))
}
