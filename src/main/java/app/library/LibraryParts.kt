package app.library

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import app.theme.TextStyles

/**
 * The library preview's own pieces as its explicit-Composer body (AttachmentPreview) calls them, on the library
 * screen's composables: the extension badge's text, the round icon action, a table cell and the note under a table.
 */
object LibraryParts {
    /** The badge text of a file name ("PDF", "CSV"; "TXT" without a short extension). */
    @JvmStatic
    fun extensionLabel(name: String): String = name.fileExtension()

    /** A round icon action with its [label] as the description (IconLabelRow). */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun IconAction(icon: ImageVector, label: String, onClick: () -> Unit, composer: Composer, changed: Int) =
        compiled(composer) { IconLabelRow(icon, label, onClick) }

    /** One cell of the preview's table; [header] cells are shaded, [narrow] ones hold the row numbers (StatusLabel). */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun TableCell(text: String, header: Boolean, narrow: Boolean, composer: Composer, changed: Int, defaults: Int) =
        compiled(composer) { StatusLabel(text, header, narrow) }

    /** The style of the note under a cut table. */
    @JvmField
    val noteStyle: TextStyle = TextStyles.caption

    @Suppress("UNCHECKED_CAST")
    private fun compiled(composer: Composer, content: @Composable () -> Unit) = (content as (Composer, Int) -> Unit)(composer, 1)
}
