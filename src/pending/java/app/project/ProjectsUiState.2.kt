package app.project

import app.chat2.ProjectSummary

/**
 * loaded tells an empty result apart from a list not fetched yet.
 */
data class ProjectsUiState(
    val loading: Boolean,
    val loaded: Boolean = false,
    val projects: List<ProjectSummary> = emptyList(),
    val error: String? = null,
    val notice: String? = null,
)
