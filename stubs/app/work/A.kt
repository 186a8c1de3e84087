// Bridges minified names to the library: app.work.A is an R8 merge of stdlib statics under a project package name;
// h = listOf(element), g = the chat screen's wide-screen margins (the project's app.work.g); a = foundation's
// Image(painter, contentDescription, modifier) with the explicit composer (alignment, scale and alpha at their defaults).
package app.work

object A {
    @JvmStatic
    fun <T> h(element: T): List<T> = java.util.Collections.singletonList(element)

    @JvmStatic
    fun g(modifier: androidx.compose.ui.Modifier, landscape: Float, portrait: Float, minimum: Float, extra: Float): androidx.compose.ui.Modifier =
        with(modifier) { g(landscape, portrait, minimum, extra) }

    @JvmStatic
    fun a(
        painter: androidx.compose.ui.graphics.painter.Painter, contentDescription: String?, modifier: androidx.compose.ui.Modifier,
        alignment: androidx.compose.ui.Alignment?, contentScale: androidx.compose.ui.layout.ContentScale?, alpha: Float,
        composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int,
    ) {
        val body: @androidx.compose.runtime.Composable () -> Unit = {
            androidx.compose.foundation.Image(painter, contentDescription, modifier)
        }
        @Suppress("UNCHECKED_CAST")
        (body as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, 1)
    }
}
