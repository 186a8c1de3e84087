/*
 * Stores enabled as the voice setting; when true, it first disables history and resets all
 * settings.
 */
package app.settings

suspend fun SettingsViewModel.ToggleSyncCoroutine(enabled: Boolean) {
    if (enabled) {
        settingsRepository.setHistoryEnabled(false)
        settingsRepository.resetAllSettings()
    }
    settingsRepository.setVoiceEnabled(enabled)
}
