package app.speech

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The "jump to latest" button's click (OverlayContent): follows the list again ([follow]) and scrolls to item [index]. */
class ScrollToLatestAction(
    private val scope: CoroutineScope,
    private val follow: MutableState<Any?>,
    private val index: Int,
    private val listState: LazyListState,
) : () -> Unit {
    override fun invoke() {
        follow.value = true
        scope.launch { listState.animateScrollToItem(maxOf(index, 0)) }
    }
}
