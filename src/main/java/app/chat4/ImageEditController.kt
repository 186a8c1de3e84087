package app.chat4

/** What the image editor's controls ask of its view model: show a version, edit the one shown. */
internal interface ImageEditController {
    fun selectVersion(index: Int)

    fun applyEdit(prompt: String)
}
