/*
 * Same shape as applyValue, but it builds a StringEmitLambdaN edit and returns once that edit
 * returns.
 */
package app.settings

import androidx.datastore.preferences.core.edit
import app.chat2.DataStoreProvider
import app.chat2.StringEmitLambdaN
import app.chat2.edit

// Writes the reading width to the settings store.
internal suspend fun refreshValue(
    owner: SettingsViewModel,
    value: String,
) {
    // The store is looked up from the repository context on every call.
    DataStoreProvider.dataStore(owner.settingsRepository.context).edit(
        StringEmitLambdaN(
            value,
            null,
        ),
    )
}
