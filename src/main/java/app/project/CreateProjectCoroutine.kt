/*
 * Creates a project whose draft holds only the name, appends its summary to the cached list, then
 * moves the conversation into it; any failure becomes an error message.
 */
package app.project

import app.chat2.ProjectDraft
import app.chat2.ProjectSummary
import app.util.errorMessage
import com.ixrovio.rai.data.models.ConversationEntity
import kotlinx.coroutines.flow.update

internal suspend fun createProjectCoroutine(viewModel: ConversationViewModel, name: String, conversation: ConversationEntity, onCreated: (ProjectSummary?) -> Unit) {
    try {
        // The returned id names the new project.
        val projectId = viewModel.repo.saveProject(null, null, draft = ProjectDraft(name, "", emptyList()))
        // Built locally with zero conversations and no timestamp.
        val summary = ProjectSummary(projectId = projectId, name = name, conversationCount = 0, updatedAt = null)
        viewModel.stateHolder.update { state -> state.copy(projects = state.projects + listOf(summary)) }
        viewModel.moveConversation(conversation, summary, onCreated)
    } catch (cause: Exception) { viewModel.stateHolder.update { it.copy(error = errorMessage("Could not create the project", cause)) } }
}
