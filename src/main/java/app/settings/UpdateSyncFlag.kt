/*
 * Saves the sync on/off choice to the settings DataStore under SYNC_ENABLED_KEY, overwriting any
 * earlier value.
 */
package app.settings

import androidx.datastore.preferences.core.edit
import app.chat2.SettingsRepository
import app.chat2.dataStore

suspend fun SettingsViewModel.updateSyncFlag(enabled: Boolean) {
    settingsRepository.context.dataStore.edit { preferences ->
        preferences[SettingsRepository.SYNC_ENABLED_KEY] = enabled
    }
}
