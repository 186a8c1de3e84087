package app.shared

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.email.EmailComposables
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The chat body's bottom overlay (kind 1): the jump-to-latest button shown while the list is scrolled up. A tap
 * turns following the reply back on ([follow]) and scrolls to item [lastIndex].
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
            val p = EmailComposables.currentTheme()
            Box(
                Modifier.size(36.dp).clip(CircleShape).background(p.surface3).clickable {
                    (follow as MutableState<Boolean>).value = true
                    this.scope.launch { listState.animateScrollToItem(maxOf(lastIndex, 0)) }
                },
                contentAlignment = Alignment.Center,
            ) {
                Icon(app.chat.ui.Icons.dropdown, "Jump to latest", Modifier.size(18.dp), tint = p.text)
            }
        }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}
