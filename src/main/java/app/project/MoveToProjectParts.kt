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

/** Moves the conversation into [project], marking [moving] while the move runs. */
class MoveToProjectAction(
    val project: ProjectSummary, val viewModel: MoveViewModel, val entity: ConversationEntity,
    val onMoved: Function1<*, *>, val moving: MutableState<*>,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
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
