/*
 * Each step suspends in turn: one store edit with the theme, then two repository flag setters
 * chosen by matching the theme string, then the reset.
 */
package app.settings

import androidx.datastore.preferences.core.edit
import app.chat2.DataStoreProvider
import app.chat2.ThemeSwitchAction

// Stores the theme, updates the two flags that depend on it and then resets.
internal suspend fun switchTheme(
    owner: SettingsViewModel,
    theme: String,
) {
    DataStoreProvider.dataStore(owner.settingsRepository.context).edit(
        ThemeSwitchAction(
            theme,
            null,
        ),
    )
    // For example, "dark" turns voice on only and "reeder" turns history on only, while "light"
    // and any unknown value turn both off.
    when (theme) {
        "light" -> {
            owner.settingsRepository.setVoiceEnabled(false)
            owner.settingsRepository.setHistoryEnabled(false)
        }

        "dark" -> {
            owner.settingsRepository.setVoiceEnabled(true)
            owner.settingsRepository.setHistoryEnabled(false)
        }

        "reeder" -> {
            owner.settingsRepository.setVoiceEnabled(false)
            owner.settingsRepository.setHistoryEnabled(true)
        }

        else -> {
            owner.settingsRepository.setVoiceEnabled(false)
            owner.settingsRepository.setHistoryEnabled(false)
        }
    }
    // The reset is called only after the theme edit and both flag writes have returned.
    owner.settingsRepository.resetAllSettings()
}
