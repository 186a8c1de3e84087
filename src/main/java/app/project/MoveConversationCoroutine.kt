package app.project

import app.util.errorMessage
import com.ixrovio.rai.data.models.ConversationEntity
import kotlinx.coroutines.flow.update

/**
 * Removes a conversation from the current project. On success a confirmation
 * notice is shown; a failure is surfaced as an error.
 *
 * @param viewModel owner of [ProjectEditorViewModel.state] and
 *   [ProjectEditorViewModel.repository].
 * @param conversation the conversation to move out of the project.
 */
internal suspend fun moveConversationCoroutine(viewModel: ProjectEditorViewModel, conversation: ConversationEntity) {
    try {
        // A null project id detaches the conversation instead of moving it elsewhere.
        viewModel.repository.moveConversationToProject(conversation.id, null)
        // The notice is set only when the repository call returns without throwing.
        viewModel.state.update { it.copy(notice = "Removed from project") }
    } catch (cause: Exception) {
        viewModel.state.update { it.copy(error = errorMessage("Could not move", cause)) }
    }
}

/** The launch block of moveConversationCoroutine (dispatch.ActionInvoker kind 5). */
class MoveConversationCoroutine(val viewModel: ProjectEditorViewModel, val conversation: ConversationEntity, continuation: Any?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = moveConversationCoroutine(viewModel, conversation)
}
