/*
 * Builds one StringEmitLambdaJ edit from the value and returns once that edit returns.
 */
package app.settings

import androidx.datastore.preferences.core.edit
import app.chat2.DataStoreProvider
import app.chat2.StringEmitLambdaJ
import app.chat2.edit

// Writes the text size to the settings store.
internal suspend fun applyValue(
    owner: SettingsViewModel,
    value: String,
) {
    // The store is looked up from the repository context on every call.
    DataStoreProvider.dataStore(owner.settingsRepository.context).edit(
        StringEmitLambdaJ(
            value,
            null,
        ),
    )
}
