package app.project

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat2.ChatUtils
import app.chat2.ProjectRepository
import app.chat2.ProjectStatus
import app.chat2.ProjectSummary
import com.ixrovio.rai.data.models.ConversationEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Browses projects for another conversation and reassigns (or clears) its project; the project list's view model too
 * (the screens call it ConversationViewModel): creates a project for a conversation and deletes projects.
 */
class MoveViewModel(val repo: ProjectRepository) : ViewModel() {

    val stateHolder = MutableStateFlow(ProjectsUiState(loading = false))
    val uiState: StateFlow<ProjectsUiState> = stateHolder.asStateFlow()

    val status: StateFlow<ProjectStatus> =
        repo.syncState.stateIn(viewModelScope, SharingStarted.Eagerly, ProjectStatus.CHECKING)

    init {
        // The list loads once, when the repo is first READY; later refreshes come from changedFlow
        // or moveSync.
        viewModelScope.launch { repo.syncState.first { it == ProjectStatus.READY }; loadProjects() }
        viewModelScope.launch { repo.changedFlow.collect { loadProjects() } }
    }

    fun clearMessage() = stateHolder.update { it.copy(notice = null) }

    fun clearError() = stateHolder.update { it.copy(error = null) }

    fun clearNotice() = stateHolder.update { it.copy(notice = null) }

    /** Syncs; the list reloads when it ends READY (the list screen asks each time it is shown). */
    fun refreshProjects() = moveSync()

    fun createProjectAndMove(name: String, conversation: ConversationEntity, onCreated: (ProjectSummary?) -> Unit) {
        viewModelScope.launch { createProjectCoroutine(this@MoveViewModel, name, conversation, onCreated) }
    }

    fun deleteProject(project: ProjectSummary, onDeleted: () -> Unit) {
        viewModelScope.launch { deleteProjectCoroutine(this@MoveViewModel, project, onDeleted) }
    }

    internal fun loadProjects() {
        viewModelScope.launch {
            trying(
                show = { stateHolder.update { it.copy(loading = true, error = null) } },
                onError = { err -> stateHolder.update { it.copy(loading = false, error = err) } },
            ) {
                val projects = repo.listProjects()
                stateHolder.update { it.copy(loading = false, loaded = true, projects = projects) }
            }
        }
    }

    /** Assigns [target] (null = no project) to the conversation and updates the cached project list. */
    fun moveConversation(conv: ConversationEntity, target: ProjectSummary?, onMoved: (ProjectSummary?) -> Unit) {
        // Nothing is sent when the project would not change, including null to null, but the
        // callback still runs.
        if (conv.projectId == target?.projectId) return onMoved(target)
        viewModelScope.launch {
            try {
                repo.moveConversationToProject(conv.id, target?.projectId)
                stateHolder.update {
                    it.copy(
                        projects = ChatUtils.adjustBranchCounts(conv.projectId, it.projects, target?.projectId),
                        notice = if (target != null) "Moved to ${target.name}" else "Removed from project",
                    )
                }
                onMoved(target)
            } catch (e: Exception) {
                // On failure the list is left unchanged and onMoved is not called.
                stateHolder.update { it.copy(error = Err.of("Could not move", e)) }
            }
        }
    }

    /** Syncs the repo and reloads the project list if it is ready. */
    fun moveSync() {
        viewModelScope.launch {
            repo.sync()
            if (status.value == ProjectStatus.READY) loadProjects()
        }
    }
}
