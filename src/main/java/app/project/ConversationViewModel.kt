package app.project

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat2.ChatUtils
import app.chat2.ProjectRepository
import app.chat2.ProjectStatus
import app.chat2.ProjectSummary
import app.util.errorMessage
import com.ixrovio.rai.data.models.ConversationEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The project list: follows the history state (collectProjectsCoroutine), loads, creates (moving a
 * conversation into the new project) and deletes projects, and moves a conversation between them.
 */
class ConversationViewModel(val repo: ProjectRepository) : ViewModel() {

    val stateHolder = MutableStateFlow(ProjectsUiState(loading = false))
    val uiState: StateFlow<ProjectsUiState> = stateHolder.asStateFlow()

    val status: StateFlow<ProjectStatus> =
        repo.syncState.stateIn(viewModelScope, SharingStarted.Eagerly, ProjectStatus.CHECKING)

    init {
        viewModelScope.launch { collectProjectsCoroutine(this@ConversationViewModel) }
    }

    fun loadProjects() {
        viewModelScope.launch { loadProjectsCoroutine(this@ConversationViewModel) }
    }

    /** Starts a sync; the status collector reloads the list when it ends READY. */
    fun refreshProjects() {
        viewModelScope.launch { repositoryStatusCoroutine(this@ConversationViewModel) }
    }

    fun createProjectAndMove(name: String, conversation: ConversationEntity, onCreated: (ProjectSummary) -> Unit) {
        viewModelScope.launch { createProjectCoroutine(this@ConversationViewModel, name, conversation, onCreated) }
    }

    fun deleteProject(project: ProjectSummary, onDeleted: () -> Unit) {
        viewModelScope.launch { deleteProjectCoroutine(this@ConversationViewModel, project, onDeleted) }
    }

    /** Assigns [target] (null = no project) to the conversation and updates the cached counts. */
    fun moveConversation(conversation: ConversationEntity, target: ProjectSummary?, onMoved: (ProjectSummary) -> Unit) {
        viewModelScope.launch {
            try {
                repo.moveConversationToProject(conversation.id, target?.projectId)
                stateHolder.update {
                    it.copy(
                        projects = ChatUtils.adjustBranchCounts(conversation.projectId, it.projects, target?.projectId),
                        notice = if (target != null) "Moved to ${target.name}" else "Removed from project",
                    )
                }
                if (target != null) onMoved(target)
            } catch (cause: Exception) {
                stateHolder.update { it.copy(error = errorMessage("Could not move", cause)) }
            }
        }
    }

    fun clearError() = stateHolder.update { it.copy(error = null) }

    fun clearNotice() = stateHolder.update { it.copy(notice = null) }
}
