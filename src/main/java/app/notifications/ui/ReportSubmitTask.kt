/*
 * Saves the given mute mode as the disposition for tag, through the view model's repository.
 */
package app.notifications.ui

import triage.MuteMode

class ReportSubmitTask(
    private val service: ReportViewModel,
    private val tag: String,
    private val mode: MuteMode
) {
    suspend fun run() {
        val repo = service.repository
        repo.setAppDisposition(tag, mode)
    }
}
