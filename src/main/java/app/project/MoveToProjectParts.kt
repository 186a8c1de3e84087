package app.project

import androidx.compose.runtime.MutableState
import app.chat2.ProjectSummary
import app.theme.TextStyles
import com.ixrovio.rai.data.models.ConversationEntity

/** The move-to-project modal's view model and list state, as ModalContent names them. */
typealias ProjectsViewModel = MoveViewModel
typealias ProjectListState = ProjectsUiState

object ProjectStyles {
    val hint = TextStyles.body2
}

/**
 * Moves the conversation into [project]; only the first click starts a move ([moving] is set and not reset here).
 * The pending ActionTask's kind 0 is this body; once that file builds, this hands on to it.
 */
class MoveToProjectAction(
    val project: ProjectSummary, val viewModel: MoveViewModel, val entity: ConversationEntity,
    val onMoved: Function1<*, *>, val moving: MutableState<*>,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (moving.value as Boolean) return
        (moving as MutableState<Any?>).value = true
        viewModel.moveConversation(entity, project, onMoved as (ProjectSummary?) -> Unit)
    }
}

/** Kind 0 opens the new-project form: [shown] becomes true. */
class ProjectDialogAction(val moving: MutableState<*>, val shown: MutableState<*>, val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (shown as MutableState<Any?>).value = true
    }
}
