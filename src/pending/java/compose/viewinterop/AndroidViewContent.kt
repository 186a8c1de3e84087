/*
 * A composable function object that passes its stored view factory, modifier and update block to
 * a_2.a when mode is 0, or to a_2.b otherwise. The composer goes along with flags derived from
 * changed.
 */
package compose.viewinterop

import android.content.Context
import android.view.View
import androidx.compose.ui.viewinterop.a_2
import runtime.ComposeStates
import runtime.Composer
import ui.Modifier

class AndroidViewContent(
    val factory: Context.() -> View,
    val modifier: Modifier,
    val updateBlock: View.() -> Unit,
    val changed: Int,
    val mode: Int
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        ignored: Int
    ) {
        // The lowest bit is set before the flags are updated, and the Int passed to invoke is not
        // used.
        val updatedFlags = ComposeStates.updateChangedFlags(changed or 1)
        when (mode) {
            0 -> {
                a_2.a(
                    factory,
                    modifier,
                    updateBlock,
                    composer,
                    updatedFlags
                )
            }
            else -> {
                a_2.b(
                    factory,
                    modifier,
                    updateBlock,
                    composer,
                    updatedFlags
                )
            }
        }
    }
}
