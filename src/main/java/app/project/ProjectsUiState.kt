package app.project

import app.chat2.ProjectSummary

/**
 * loaded turns true after a successful load or on HISTORY_OFF status.
 */
data class ProjectsUiState(
    val loading: Boolean = false,
    val loaded: Boolean = false,
    val projects: List<ProjectSummary> = emptyList(),
    val error: String? = null,
    val notice: String? = null,
)
