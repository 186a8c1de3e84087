package app.project

import app.chat2.ProjectStatus
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update

/**
 * Never returns normally; it collects until the calling coroutine is cancelled.
 */
internal suspend fun collectProjectsCoroutine(viewModel: ConversationViewModel) = viewModel.repo.syncState.distinctUntilChanged().collect { status ->
    when (status) {
        ProjectStatus.READY -> viewModel.loadProjects()
        // HISTORY_OFF (no cloud history, so no projects) counts as loaded with no projects and clears any error or notice.
        ProjectStatus.HISTORY_OFF -> viewModel.stateHolder.update { it.copy(projects = emptyList(), loading = false, loaded = true, error = null, notice = null) }
        else -> viewModel.stateHolder.update { it.copy(loading = false) }
    }
}
