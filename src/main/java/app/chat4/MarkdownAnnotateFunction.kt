package app.chat4

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLinkStyles
import app.theme.RaiPalette
import app.ui.util.UiHelpers

class MarkdownAnnotateFunction(
    private val palette: RaiPalette,
    private val textColor: Long,
    private val linkStyles: TextLinkStyles,
    private val visitedLinkStyles: TextLinkStyles,
) : Function1<List<*>, AnnotatedString> {
    /**
     * A Function1 wrapper, so the conversion can be passed where a lambda is expected. The work is
     * done in UiHelpers.buildAnnotatedBlocks.
     */
    override fun invoke(p1: List<*>): AnnotatedString = UiHelpers.buildAnnotatedBlocks(palette, textColor, linkStyles, visitedLinkStyles, p1)
}
