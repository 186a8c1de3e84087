/*
 * Backs one project's detail screen: it reads the project id from saved state, holds the screen
 * state, and lists the non-hidden conversations assigned to that project. The project is fetched
 * each time the repository's sync status turns READY, and refresh re-syncs first. File removals
 * save an edited draft one at a time and raise a busy flag, while removing a conversation clears
 * its project. Outcomes appear as error or notice texts.
 */
package app.project

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat2.ConversationRepository
import app.chat2.ProjectRepository
import app.chat2.ProjectStatus
import app.util.errorMessage
import com.ixrovio.rai.data.models.ConversationEntity
import com.ixrovio.rai.data.models.ProjectFile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ProjectEditorViewModel(
    savedStateHandle: SavedStateHandle,
    internal val repository: ProjectRepository,
    conversationRepository: ConversationRepository,
) : ViewModel() {
    /**
     * Throws during construction if the saved state has no projectId.
     */
    private val projectId: String = checkNotNull(savedStateHandle.get<String>("projectId"))
    internal val state = MutableStateFlow(ProjectDetailUiState(true, null, null, null))
    val uiState: StateFlow<ProjectDetailUiState> = state.asStateFlow()
    /**
     * Eagerly shared so status.value is current when refresh reads it, starting at CHECKING before
     * the first emission.
     */
    val status: StateFlow<ProjectStatus> = repository.syncState.stateIn(viewModelScope, SharingStarted.Eagerly, ProjectStatus.CHECKING)
    /**
     * Hidden conversations are dropped before filtering by project, and sharing stops two seconds
     * after the last subscriber leaves.
     */
    val conversations = conversationRepository.conversationDao.observeAll()
        .map { list -> list.filterNot { conversationRepository.isHidden(it) } }
        .map { list -> list.filter { it.projectId == projectId } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(2000), emptyList())
    private var initialized = false
    private val busyState = MutableStateFlow(false)
    /** True while a change to the project (a file removal) is being saved. */
    val busy: StateFlow<Boolean> = busyState.asStateFlow()
    /**
     * Serialises removals so each save starts from the draft the previous one stored; otherwise
     * two quick removals could both start from the same draft and the second would bring the first
     * file back.
     */
    private val fileSaveLock = Mutex()
    init {
        // distinctUntilChanged skips a repeated READY, but a return to READY after another status
        // reopens the project.
        viewModelScope.launch { repository.syncState.distinctUntilChanged().collect { ready -> if (ready == ProjectStatus.READY) open() } }
        // Sync runs in its own coroutine because the collector above never completes.
        viewModelScope.launch { repository.sync() }
    }
    fun open() {
        viewModelScope.launch {
            state.update { it.copy(loading = true, error = null) }
            try {
                val project = repository.getProject(projectId)
                state.update { it.copy(loading = false, project = project) }
            } catch (cause: Exception) {
                // Rethrown so a cancelled scope ends the coroutine rather than recording an error.
                if (cause is CancellationException) throw cause
                // A 404 means the project no longer exists; the screen then leaves on its own.
                if (cause is retrofit2.HttpException && cause.code() == 404) {
                    // Sets deleted instead of an error, clearing loading either way.
                    state.update { it.copy(loading = false, deleted = true) }
                    return@launch
                }
                state.update { it.copy(loading = false, error = errorMessage("Could not open the project", cause)) }
            }
        }
    }

    /** Syncs the repository, then reopens the project if it is ready. */
    fun refresh() {
        viewModelScope.launch {
            repository.sync()
            // If sync turned the status READY, the collector in init may call open too, so the
            // project can be fetched twice.
            if (status.value == ProjectStatus.READY) open()
        }
    }

    fun clearMessage() = state.update { it.copy(error = null, notice = null) }

    /** Saves the project without [file] and shows the result. */
    fun removeFile(file: ProjectFile) {
        // Also checked under the lock, since the project may change before the launch runs.
        if (state.value.project == null) return
        viewModelScope.launch {
            fileSaveLock.withLock {
                // return@launch also leaves withLock, releasing the mutex.
                val details = state.value.project ?: return@launch
                busyState.value = true
                try {
                    // List minus removes only the first equal element; an absent file leaves the
                    // draft unchanged but it is still saved.
                    val draft = details.draft.copy(files = details.draft.files - file)
                    repository.saveProject(projectId, details.draft, draft)
                    // The local draft changes only after the save succeeds, so a failure keeps the
                    // shown file list.
                    state.update { it.copy(project = it.project?.copy(draft = draft), notice = "Removed ${file.name}") }
                } catch (cause: Exception) {
                    if (cause is CancellationException) throw cause
                    state.update { it.copy(error = errorMessage("Could not remove the file", cause)) }
                } finally {
                    // Runs on success, error and cancellation alike.
                    busyState.value = false
                }
            }
        }
    }

    /** Takes [conversation] out of this project (back to the main list). */
    fun removeFromProject(conversation: ConversationEntity) {
        viewModelScope.launch {
            try {
                // The conversation list is not edited here; it changes only when the observed data
                // does.
                repository.moveConversationToProject(conversation.id, null)
                state.update { it.copy(notice = "Removed from project") }
            } catch (cause: Exception) {
                if (cause is CancellationException) throw cause
                state.update { it.copy(error = errorMessage("Could not move", cause)) }
            }
        }
    }
}
