package app.notifications.ui

import kotlinx.coroutines.flow.first

/**
 * Waits for the first state whose report differs from [tag].
 */
class SendReportTask(
    private val service: ReportViewModel,
    private val tag: String
) {
    suspend fun run(): SettingsState {
        // Suspends until a state has a null report or one for another package.
        return service.reportState.first(PackageMatchPredicate(tag))
    }
}
