// Bridges minified names to the library: B4.b_2 is an R8 outline holder; o(composer, a, b, c) is the outlined run of
// three ComposerImpl.end(isNode) calls that closes a layout (true ends a node, false the group W started); h(a, b) the
// outlined string concatenation a + b.
package B4

import androidx.compose.runtime.Composer

object b_2 {
    @JvmStatic
    fun h(first: String, second: Any?): String = first + second

    /** The outlined concatenation of four parts. */
    @JvmStatic
    fun j(first: String, second: Any?, third: String, fourth: Any?): String = first + second + third + fourth

    @JvmStatic
    fun o(composer: Composer, first: Boolean, second: Boolean, third: Boolean) {
        end(composer, first)
        end(composer, second)
        end(composer, third)
    }

    private fun end(composer: Composer, isNode: Boolean) = if (isNode) composer.endNode() else composer.endReplaceGroup()
}
