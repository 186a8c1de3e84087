// Bridges minified names to the library: app.work.A is an R8 merge of stdlib statics under a project package name;
// h = listOf(element).
package app.work

object A {
    @JvmStatic
    fun <T> h(element: T): List<T> = java.util.Collections.singletonList(element)
}
