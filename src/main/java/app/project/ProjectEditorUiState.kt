package app.project

import com.ixrovio.rai.data.models.ProjectFile

/**
 * Every field but loading has a default; a new project has `loading = false` and no error.
 */
data class ProjectEditorUiState(
    val loading: Boolean = false,
    val name: String = "",
    val instructions: String = "",
    val files: List<ProjectFile> = emptyList(),
    // Existing project that could not be read; saving then keeps only the new name.
    val unreadable: Boolean = false,
    val readingFile: Boolean = false,
    val saving: Boolean = false,
    val error: String? = null,
    val notice: String? = null,
) {
    /** The one-off text to show: the error, else the notice. */
    val message: String? get() = error ?: notice
}
