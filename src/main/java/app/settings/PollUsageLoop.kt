/*
 * Refreshes the battery level in settingsState from device info every five seconds until the
 * calling coroutine is cancelled.
 */
package app.settings

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun pollUsageLoop(viewModel: SettingsViewModel) {
    while (true) {
        val metrics = viewModel.deviceInfoProvider.getDeviceInfo()
        viewModel.settingsState.update { it.copy(currentBatteryLevel = metrics.batteryLevel) }
        delay(5000)
    }
}
