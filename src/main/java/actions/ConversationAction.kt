package actions

import androidx.compose.runtime.MutableState
import app.chat2.ProjectSummary
import app.project.MoveViewModel
import com.ixrovio.rai.data.models.ConversationEntity

/** Kind 3 takes the conversation out of its project (the move with no project), marking [moving] meanwhile. */
class ConversationAction(
    val viewModel: MoveViewModel, val entity: ConversationEntity, val onMoved: Function1<*, *>,
    val moving: MutableState<*>, val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (moving.value as Boolean) return
        (moving as MutableState<Any?>).value = true
        viewModel.moveConversation(entity, null, onMoved as (ProjectSummary?) -> Unit)
    }
}
