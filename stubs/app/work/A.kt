// Bridges minified names to the library: app.work.A is an R8 merge of stdlib statics under a project package name;
// h = listOf(element), g = the chat screen's wide-screen margins (the project's app.work.g).
package app.work

object A {
    @JvmStatic
    fun <T> h(element: T): List<T> = java.util.Collections.singletonList(element)

    @JvmStatic
    fun g(modifier: androidx.compose.ui.Modifier, landscape: Float, portrait: Float, minimum: Float, extra: Float): androidx.compose.ui.Modifier =
        with(modifier) { g(landscape, portrait, minimum, extra) }
}
