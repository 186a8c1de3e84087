/*
 * Hands every emission of the feature-flags flow to a TaskCollector for the view model.
 */
package app.settings2

import app.facts.TaskCollector
import app.speech.AppContextHolder

suspend fun collectFlowCoroutine(viewModel: ProfilesViewModel) {
        AppContextHolder.featureFlagsAsFlow().collect(TaskCollector(viewModel, 8))
    }
