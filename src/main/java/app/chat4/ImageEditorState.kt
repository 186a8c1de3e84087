package app.chat4

/** Image editor state: the stack of versions, the shown version, and busy/error flags. */
internal data class ImageEditorState(
    val versions: List<String> = emptyList(),
    val current: Int = 0,
    val busy: Boolean = false,
    val error: String? = null,
)
