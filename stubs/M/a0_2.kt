// Bridges minified names to the library: M.a0_2 is foundation's SelectionContainerKt; c = SelectionContainer(modifier,
// content) with the caller's composer (bit 0 of the default mask leaves the modifier out).
package M

import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

object a0_2 {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun c(modifier: Modifier?, content: (Composer, Int) -> Any?, composer: Composer, changed: Int, defaults: Int) {
        val body: @Composable () -> Unit = {
            SelectionContainer(if (defaults and 1 == 0 && modifier != null) modifier else Modifier) { content(currentComposer, 0) }
        }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}
