package app.notifications.ui

import androidx.compose.runtime.Composable

// FlowRow slot that renders the wrapped content; both variants behave alike.
internal class RowContentLambda(@JvmField val content: @Composable () -> Unit, private val variant: Int) {
    /**
     * Draws the content as is; neither scope nor variant changes the output.
     */
    @Composable
    operator fun invoke(scope: Any?) { content() }
}
