/*
 * Saves the notification on/off choice to the settings DataStore under NOTIFY_ENABLED_KEY,
 * overwriting any earlier value.
 */
package app.settings

import androidx.datastore.preferences.core.edit
import app.chat2.SettingsRepository
import app.chat2.dataStore

suspend fun SettingsViewModel.updateNotifyFlag(enabled: Boolean) {
    settingsRepository.context.dataStore.edit { preferences ->
        preferences[SettingsRepository.NOTIFY_ENABLED_KEY] = enabled
    }
}
