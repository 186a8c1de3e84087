/*
 * Copies every emitted chat config and its voice limits into settingsState while the flow keeps
 * emitting.
 */
package app.settings

import kotlinx.coroutines.flow.update

internal suspend fun collectVoiceLimits(viewModel: SettingsViewModel) {
    viewModel.settingsRepository.getChatConfig().collect { config ->
        viewModel.settingsState.update { it.copy(voiceLimits = config.voiceLimits, chatConfig = config) }
    }
}
