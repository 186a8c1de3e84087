package app.project

import app.chat2.ProjectDetails

/**
 * State of one opened project: the loaded project, the last error, a one-off notice, and whether
 * the project turned out to be deleted.
 */
data class ProjectDetailUiState(
    val loading: Boolean,
    val project: ProjectDetails?,
    val error: String?,
    val notice: String?,
    val deleted: Boolean = false,
) {
    /** The one-off text to show: the error, else the notice. */
    val message: String? get() = error ?: notice
}
