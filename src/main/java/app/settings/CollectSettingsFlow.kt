package app.settings

import kotlinx.coroutines.flow.update

internal suspend fun collectSettingsFlow(viewModel: SettingsViewModel) {
    // Mirrors every currentActivity emission into currentMotionState until that flow completes.
    viewModel.motionDetector.currentActivity.collect { deviceState ->
        viewModel.settingsState.update { it.copy(currentMotionState = deviceState) }
    }
}
