/*
 * Marks loading, fetches projects, then stores them with loaded set; failures clear loading and
 * record an error.
 */
package app.project

import app.util.errorMessage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

/**
 * Loads the project list.
 *
 * @param viewModel owner of [ConversationViewModel.stateHolder].
 */
internal suspend fun loadProjectsCoroutine(viewModel: ConversationViewModel) {
    // Clearing the old error keeps a retry from showing it.
    viewModel.stateHolder.update { it.copy(loading = true, error = null) }
    try {
        val projects = viewModel.repo.listProjects()
        viewModel.stateHolder.update { it.copy(loading = false, loaded = true, projects = projects) }
    } catch (cause: Exception) {
        // Rethrown so cancellation stops the load without an error.
        if (cause is CancellationException) throw cause
        viewModel.stateHolder.update { it.copy(loading = false, error = errorMessage("Could not load projects", cause)) }
    }
}
