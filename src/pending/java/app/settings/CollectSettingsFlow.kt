package app.settings

import kotlinx.coroutines.flow.update

internal suspend fun collectSettingsFlow(viewModel: SettingsViewModel) {
    // Mirrors every motionState emission into deviceState until that flow completes.
    viewModel.motionDetector.motionState.collect { deviceState ->
        viewModel.settingsState.update { it.copy(deviceState = deviceState) }
    }
}
