package app.project

import app.chat2.ProjectSummary
import app.util.errorMessage
import kotlinx.coroutines.flow.update

/**
 * Deletes [project] via the repository, drops it from the cached list, shows a
 * confirmation notice, and invokes [onDeleted]. A failure is surfaced as an error.
 *
 * @param viewModel owner of [ConversationViewModel.stateHolder] and the repository.
 * @param project the summary of the project to delete.
 */
internal suspend fun deleteProjectCoroutine(viewModel: ConversationViewModel, project: ProjectSummary, onDeleted: () -> Unit) {
    val id = project.projectId
    try {
        // The cached list changes only if this returns without throwing.
        viewModel.repo.deleteProjectCascade(id)
        // Removes every cached entry with this id.
        viewModel.stateHolder.update { state -> state.copy(projects = state.projects.filterNot { it.projectId == id }, notice = "Project deleted") }
        // Runs only on success; an exception thrown here is reported as a delete error.
        onDeleted()
    } catch (cause: Exception) { viewModel.stateHolder.update { it.copy(error = errorMessage("Could not delete", cause)) } }
}
