/*
 * Collects the feature-flag flow and hands each emission to a collector built with the view model;
 * it suspends until the flow ends.
 */
package app.cloudkey

import app.speech.AppContextHolder
import app.facts.TaskCollector
import kotlinx.coroutines.CoroutineScope

class CollectKeyFlowCoroutine(val viewModel: CloudKeyViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppContextHolder.featureFlagsAsFlow().collect(TaskCollector(viewModel, 19))
    }
}
