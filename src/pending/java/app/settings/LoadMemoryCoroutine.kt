/*
 * Passes the text to sendFeedback, run through AppHelpers.awaitModelState on the settings
 * repository's data store.
 */
package app.settings

import app.chat2.DataStoreProvider
import app.helpers.AppHelpers

internal suspend fun SettingsViewModel.loadMemoryCoroutine(text: String) {
    val repository = this.settingsRepository
    AppHelpers.awaitModelState(DataStoreProvider.getDataStore2(repository.appContext)) { sendFeedback(text) }
}
