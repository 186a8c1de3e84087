package app.project

import app.chat2.ProjectDetails

/** State of one opened project: the loaded project, the last error and a one-off notice. */
data class ProjectDetailUiState(
    val loading: Boolean,
    val project: ProjectDetails?,
    val error: String?,
    val notice: String?,
)
