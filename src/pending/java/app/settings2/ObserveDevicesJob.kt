/*
 * Sends each feature-flag value to the view model, suspending until the flow ends or is cancelled.
 */
package app.settings2

import app.settings.SettingsStateEmitter
import app.settings.SettingsViewModel
import app.speech.AppContextHolder

suspend fun observeDevicesJob(viewModel: SettingsViewModel) {
    AppContextHolder.featureFlagsAsFlow().collect(
        collector = SettingsStateEmitter(viewModel, 3)
    )
}
