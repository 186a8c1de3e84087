package app.settings2

import app.settings.SettingsUiState
import app.settings.SettingsViewModel
import app.settings.UsageViewModel
import app.settings.fetchUsageStats
import app.settings.fetchUsageSummary
import kotlinx.coroutines.coroutineScope

// The usage screen's two entry effects (UsageScreen), each run once when the screen enters composition.

/**
 * Loads the plan when the state captured on entry has none and none is loading, then the month's usage summary
 * (messages, web searches, research, scheduled runs, storage) into [usageVm].
 */
internal suspend fun ReportGroupBody(usageVm: UsageViewModel, vm: SettingsViewModel, state: SettingsUiState) {
    if (state.subscription == null && !state.isLoadingSubscription) vm.fetchSubscription()
    coroutineScope { fetchUsageSummary(this, usageVm) }
}

/** Loads the relay stats (token quota, image quota) and the daily voice limits into the settings state. */
internal suspend fun UsageLoadEffect(vm: SettingsViewModel, usageVm: UsageViewModel) {
    fetchUsageStats(vm)
}
