package handlers

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.MutableState
import com.ixrovio.rai.data.models.ConversationEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A sidebar action on one chat. Kind 7 (chat view model, list view model, chat state, leave) deletes it, and leaves
 * it when it is the open one; kind 6 (scope, drawer, target, shown) keeps it as the chat to share and closes the drawer.
 */
class CapturedHandler(private val first: Any?, private val second: Any?, private val third: MutableState<*>, private val fourth: Any?, private val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(chat: Any?) {
        val conversation = chat as ConversationEntity
        if (kind == 7) {
            // The first commit's delete (UiLambda selector 7): the open chat's stream stops and its saved id clears first.
            app.settings2.UiLambda(first, second, third, K5.a_2 { (fourth as () -> Any?)() }, 7)(conversation.id)
        } else {
            (third as MutableState<Any?>).value = conversation
            (fourth as MutableState<Any?>).value = true
            (first as CoroutineScope).launch { (second as DrawerState).close() }
        }
    }
}
