/*
 * Reloads projects from cloud history into the UI state, re-resolving the current project's name
 * and clearing the loading flag.
 */
package app.chat4

import kotlinx.coroutines.flow.update

internal suspend fun ChatViewModel2.RefreshThreadsCoroutine() {
    val projects = cloudHistory.listProjects()
    uiState.update { s -> s.copy(projects = projects, projectName = projects.firstOrNull { it.projectId == s.projectId }?.name ?: s.projectName, projectsLoading = false) }
}
