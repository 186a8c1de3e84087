package app.schedule.ui

import kotlinx.coroutines.delay

/**
 * The scheduled-tasks screen's poll: reloads the list every [INTERVAL_MS] for as long as the view
 * model lives, so run state, results and today's run count stay current while the screen is open.
 */
class SchedulePollLambda(private val viewModel: ScheduledEditorViewModel) {
    suspend fun invoke() {
        while (true) {
            delay(INTERVAL_MS)
            viewModel.loadScheduledTasks()
        }
    }

    companion object {
        const val INTERVAL_MS = 30_000L
    }
}
