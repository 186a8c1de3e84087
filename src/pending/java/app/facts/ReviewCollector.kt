package app.facts

import H3.MappedFlow
import M3.Heartbeat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.merge

/** Re-checks the review on every heartbeat tick and every repository update. */
class ReviewCollector(private val owner: ReviewViewModel) {
    suspend fun invoke(scope: CoroutineScope) {
        val ticks = Heartbeat.ticks()
        val viewModel = owner
        val updates = FlowWrapper(FlowWrapper(MappedFlow(viewModel.repository.updates, 2), 0), 1)
        // Both sources feed mode 0, so every tick or update re-checks the review until it reaches
        // DONE.
        merge(ticks, updates).collect(TaskCollector(viewModel, 0))
    }
}
