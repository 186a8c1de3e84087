package app.project

/**
 * Every field has a default, so ProjectEditorUiState() is an empty, idle editor.
 */
data class ProjectEditorUiState(
    val loading: Boolean = false,
    val name: String? = null,
    val instructions: String = "",
    val files: List<ProjectFile> = emptyList(),
    val unreadable: Boolean = false,
    val readingFile: Boolean = false,
    val saving: Boolean = false,
    val error: String? = null,
    val notice: String? = null,
)
