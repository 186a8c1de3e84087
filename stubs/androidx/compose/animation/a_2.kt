// Bridges minified names to the library: androidx.compose.animation.a_2 is AnimatedVisibilityKt; c = AnimatedVisibility
// (visible, modifier, enter, exit, label, content) with an explicit composer, the content a composable lambda taking
// (AnimatedVisibilityScope, Composer, Int).
package androidx.compose.animation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

object a_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun c(visible: Boolean, modifier: Modifier, enter: EnterTransition, exit: ExitTransition, label: String?, content: Any, composer: Composer, changed: Int) {
        val block: (AnimatedVisibilityScope, Composer, Int) -> Any? =
            if (content is androidx.compose.runtime.internal.ComposableLambda) { scope, c, changed -> content.invoke(scope, c, changed) }
            else content as (AnimatedVisibilityScope, Composer, Int) -> Unit
        val body: @Composable () -> Unit = {
            AnimatedVisibility(visible, modifier, enter, exit, label ?: "AnimatedVisibility") { block(this, currentComposer, 0) }
        }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}
