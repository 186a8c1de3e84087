package app.facts

import app.settings.MappedFlow
import app.speech.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.merge

/** Re-checks the review on every connectivity change and every key update. */
class ReviewCollector(private val owner: FactsViewModel) {
    suspend fun invoke(scope: CoroutineScope) {
        val ticks = AppContextHolder.featureFlagsAsFlow()
        val viewModel = owner
        val updates = FlowWrapper(FlowWrapper(MappedFlow(viewModel.keys.dekView, 2), 0), 1)
        // Both sources feed mode 0, so every tick or update re-checks the review until it reaches
        // DONE.
        merge(ticks, updates).collect(TaskCollector(viewModel, 0))
    }
}
