/*
 * Takes one snapshot of the setup state and writes it through the repository as stored settings.
 * It then applies the focus policy and schedules the report work, calling onDone last.
 */
package app.notifications.ui

import app.interruption.PolicyController

// Save handler for the setup: persists the selected configuration
// and re-applies notification policy/scheduling immediately.
internal class SchedulerSaveCoroutine(
    @JvmField val viewModel: NotificationSettingsViewModel,
    @JvmField val onDone: () -> Unit,
) {
    suspend fun invoke() {
        val setup = viewModel.state.value
        // Whole hours go back to minutes: 3 gives 180.
        viewModel.repo.setReportInterval(setup.intervalHours * 60)
        viewModel.repo.putSetting("daily_time", setup.dailyMinutes.toString())
        viewModel.repo.putSetting("mode", setup.mode.name)
        viewModel.repo.putSetting("setup_done", true.toString())
        // A failure here is swallowed, so scheduling and onDone still run.
        runCatching { PolicyController(viewModel.ctx, viewModel.repo).applyFocusPolicy(viewModel.repo.getSettings()) }
        viewModel.scheduler.scheduleWork()
        onDone()
    }
}
