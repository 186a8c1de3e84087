/*
 * Loads, edits and saves one project draft while tracking repository sync. When a project id
 * arrives through the saved state, a collector opens that project every time the sync state turns
 * READY. Opening copies the stored draft into the UI state and keeps a copy for later saves.
 * Saving builds a new draft from the form, or for an unreadable project keeps the stored
 * instructions and files, then hands both drafts to the repository. Added files pass through count
 * and character limits before each one is read on the IO dispatcher.
 */
package app.project

import com.ixrovio.rai.data.models.Attachment
import kotlinx.coroutines.CoroutineScope
import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat2.ProjectDraft
import app.chat2.ProjectRepository
import app.chat2.ProjectStatus
import com.ixrovio.rai.data.models.ProjectFile
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Creates or edits a project. An existing project marked unreadable gets a name-only save that
 * keeps its stored instructions and files.
 */
class ProjectViewModel(
    savedStateHandle: SavedStateHandle,
    private val repo: ProjectRepository,
    @JvmField val context: Context,
) : ViewModel() {

    /**
     * A missing, empty or blank id becomes null, so the editor starts in create mode.
     */
    val projectId: String? =
        savedStateHandle.get<String>("projectId").takeIf { !it.isNullOrBlank() }

    /**
     * Holds the last opened or saved draft and is passed to the repository as the previous
     * version.
     */
    private var project: ProjectDraft? = null
    /**
     * Set after the first save in create mode, so later saves update that project instead of
     * creating a new one.
     */
    private var createdId: String? = null
    /**
     * Starts in the loading state only when an existing project will be opened.
     */
    private val _uiState = MutableStateFlow(ProjectEditorUiState(loading = projectId != null))
    val uiState: StateFlow<ProjectEditorUiState> = _uiState.asStateFlow()
    /**
     * Returns the same flow as _uiState, so writes through it also appear in uiState.
     */
    val uiStateHolder: MutableStateFlow<ProjectEditorUiState> get() = _uiState

    val projectStatus: StateFlow<ProjectStatus> =
        repo.syncState.stateIn(viewModelScope, SharingStarted.Eagerly, ProjectStatus.CHECKING)

    /**
     * Runs a sync at start-up, so the status can reach READY and open the project.
     */
    init {
        viewModelScope.launch { repo.sync() }
        if (projectId != null) {
            viewModelScope.launch {
                // distinctUntilChanged keeps repeated READY values from reopening the project; a
                // new READY after a different status opens it again.
                repo.syncState.distinctUntilChanged().collect { status ->
                    if (status == ProjectStatus.READY) openProject(projectId)
                }
            }
        }
    }

    /** Syncs the repo, then reloads the existing project if the repo is ready. */
    fun projectSync() {
        viewModelScope.launch {
            repo.sync()
            val id = projectId
            if (id != null && projectStatus.value == ProjectStatus.READY) {
                openProject(id)
            }
        }
    }

    private fun openProject(id: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(loading = true, error = null) }
            try {
                val daemonProject = repo.getProject(id)
                project = daemonProject.draft
                _uiState.update {
                    it.copy(
                        loading = false,
                        name = daemonProject.draft.name,
                        instructions = daemonProject.draft.instructions,
                        files = daemonProject.draft.files,
                        unreadable = daemonProject.unreadable,
                    )
                }
            } catch (e: CancellationException) {
                // Rethrows cancellation so the coroutine stops instead of showing an error.
                throw e
            } catch (e: Exception) {
                // On failure the cached draft stays unchanged and the form shows the error.
                _uiState.update { it.copy(loading = false, error = Err.of("Could not open the project", e)) }
            }
        }
    }

    /** Creates (no [projectId]) or updates the project, then reports `(savedId, isNew)`. */
    fun save(
        name: String,
        formState: ProjectEditorUiState,
        onSaved: (String, Boolean) -> Unit,
    ) {
        viewModelScope.launch {
            // Null means create: no route id and no earlier save from this screen.
            val existingId = projectId ?: createdId
            _uiState.update { it.copy(saving = true, error = null) }
            try {
                // An unreadable existing project saves the name only and keeps its stored
                // instructions and files.
                var body = ProjectDraft(name = name, instructions = formState.instructions, files = formState.files)
                val previous = project
                // previous is set only after a successful open or save, so an unreadable project
                // with no loaded draft saves the form as it stands.
                if (formState.unreadable && previous != null) {
                    body = ProjectDraft(name = name, instructions = previous.instructions, files = previous.files)
                }
                // The repository returns the saved project's id, which the callback receives.
                val saved = repo.saveProject(existingId, previous, body)
                project = body
                // Only the first save in create mode records the id.
                if (existingId == null) createdId = saved
                _uiState.update { it.copy(saving = false) }
                // The Boolean is true only when this save created the project.
                onSaved(saved, existingId == null)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _uiState.update { it.copy(saving = false, error = Err.of("Could not save the project", e)) }
            }
        }
    }

    /**
     * Saves the form as it stands. The name is trimmed and cut to 120 characters, as the app's other project-name
     * fields take it; a name that is empty then is not saved and the form says "Give the project a name.", and a save
     * says "Project created" or "Project saved" (the first commit's save action, dispatch.ActionInvoker kind 6 with
     * feature.usage.ActionHandler kind 2).
     */
    fun save(onSaved: (String) -> Unit) {
        val form = _uiState.value
        // Trimming again removes any space left at the cut; for example "  Notes  " becomes
        // "Notes".
        val name = form.name.trim().take(120).trim()
        if (name.isEmpty()) {
            _uiState.update { it.copy(error = "Give the project a name.") }
            return
        }
        // Ignores a second save while one is running; the name check still runs first.
        if (form.saving) return
        save(name, form) { id, created ->
            android.widget.Toast.makeText(context, if (created) "Project created" else "Project saved", android.widget.Toast.LENGTH_SHORT).show()
            onSaved(id)
        }
    }

    fun updateName(name: String) = _uiState.update { it.copy(name = name) }

    fun updateInstructions(instructions: String) = _uiState.update { it.copy(instructions = instructions) }

    /**
     * Removes the first entry equal to file.
     */
    fun removeFile(file: ProjectFile) = _uiState.update { it.copy(files = it.files - file) }

    fun clearMessage() = _uiState.update { it.copy(error = null, notice = null) }

    fun addFiles(uris: List<Uri>) {
        viewModelScope.launch {
            _uiState.update { it.copy(readingFile = true) }
            for (uri in uris) {
                // Reads the state again on each pass, so the limits count files added earlier in
                // this loop.
                val current = _uiState.value
                // A project holds at most 10 files and needs room left in its character budget.
                val blocked =
                    when {
                        current.files.size >= 10 -> "Up to 10 files per project."
                        // Room is 400000 minus the characters already held, capped at 80000; with
                        // 399500 held, room is 500, which is at most 1000, so the file is blocked.
                        minOf(80000, 400000 - current.files.sumOf { it.chars }) <= 1000 -> "Project file limit reached."
                        else -> null
                    }
                if (blocked != null) {
                    _uiState.update { it.copy(notice = blocked) }
                    // Stops processing the rest of the list, so later URIs are never read.
                    break
                }
                // Reads the file off the main thread and passes along the files already held.
                @Suppress("UNCHECKED_CAST")
                val result = withContext(Dispatchers.IO, ProjectFileReader(this@ProjectViewModel, uri, current.files, null) as suspend CoroutineScope.() -> Result<Attachment>)
                result
                    .onSuccess { read ->
                        _uiState.update {
                            // A missing name becomes "file" and missing text becomes an empty
                            // string.
                            it.copy(files = it.files + ProjectFile(read.name ?: "file", read.chars, read.truncated, read.text ?: ""))
                        }
                    }
                    .onFailure { e -> _uiState.update { it.copy(notice = e.message ?: "Could not read the file.") } }
            }
            // Runs after the loop ends or breaks, and clears the reading flag.
            _uiState.update { it.copy(readingFile = false) }
        }
    }
}
