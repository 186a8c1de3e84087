package app.shared

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * The chat body's bottom overlay (kind 1): the jump-to-latest button shown while the list is scrolled up, the first
 * commit's OverlayContent kind 1 (a tap turns following the reply back on, [follow], and scrolls to item [lastIndex]).
 */
class BottomOverlayContent(
    private val scope: CoroutineScope,
    private val lastIndex: Int,
    private val listState: LazyListState,
    private val follow: MutableState<*>,
    private val kind: Int,
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            app.notifications.ui.OverlayContent(this.scope, lastIndex, listState, follow as MutableState<Any?>, kind)(scope)
        }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}
