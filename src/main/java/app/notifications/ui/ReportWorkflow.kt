/*
 * Queues a report at once and waits up to 90 s for that work. It then waits up to 1.5 s for a
 * state whose report is not for tag, and publishes the result to flagState.
 */
package app.notifications.ui

import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

class ReportWorkflow(
    private val viewModel: ReportViewModel,
    private val tag: String
) {
    suspend fun run() {
        val scheduler = viewModel.scheduler
        val id = scheduler.enqueueReportNow()

        // A timeout here is ignored, and the workflow goes on either way.
        withTimeoutOrNull(90000L) { scheduler.awaitWork(id) }

        val ok = withTimeoutOrNull(1500L) { SendReportTask(viewModel, tag).run() } != null

        // Success publishes (false, 1). A timeout publishes (true, 1) and then, 4 s later, (false,
        // 3).
        viewModel.flagState.value = ReportSendStatus(!ok, 1)

        if (ok) return

        delay(4000L)
        viewModel.flagState.value = ReportSendStatus(false, 3)
    }
}
