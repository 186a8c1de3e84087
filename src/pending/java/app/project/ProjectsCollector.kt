/*
 * Collects the view model's repository updates, observed through StateFlows, into a TaskCollector.
 */
package app.project

import app.facts.TaskCollector
import app.util.flow.StateFlows

class ProjectsCollector(private val viewModel: ProjectEditorViewModel) {
    suspend fun collect() {
        StateFlows.observe(viewModel.repository.updates).collect(TaskCollector(viewModel, 4))
    }
}
