/*
 * Holds the image editor's state in a state flow and starts the coroutine jobs that change it: an
 * edit of the version on show from a prompt, opening the editor on one image, and picking a
 * version. Each job class is handed this view model itself, while the screen reads the same state
 * through uiState.
 */
package app.chat4

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat2.ChatSettingsRepository
import com.ixrovio.rai.data.remote.RelayApiService
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class ChatViewModel(
    val relayApi: RelayApiService,
    val settings: ChatSettingsRepository
) : ViewModel(), ImageEditController {
    val _uiState: MutableStateFlow<ImageEditorState> = MutableStateFlow(ImageEditorState())
    var loadJob: Job? = null
    /**
     * Set to the latest edit job launched by sendPrompt; each launch overwrites the earlier
     * reference.
     */
    var sendJob: Job? = null

    val uiState: StateFlow<ImageEditorState> = _uiState.asStateFlow()

    fun sendPrompt(prompt: String) {
        val trimmed = prompt.trim()
        val state = _uiState.value
        // With no version at index current there is nothing to edit: versions [a, b] with current
        // 1 give b, while current 2 gives null and the call returns.
        val currentUrl = state.versions.getOrNull(state.current) ?: return
        // A prompt of spaces trims to length 0 and is dropped, as is any prompt sent while the
        // state is busy.
        if (trimmed.length == 0 || state.busy) return

        sendJob = viewModelScope.launch(block = EditImageJob(this, trimmed, currentUrl))
    }

    /** Opens the editor on [image] alone, any edit under way stopped (ClearJobsCoroutine). */
    fun open(image: String) {
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(block = ClearJobsCoroutine(this, image, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }

    /** Shows version [index] (StateUpdater's version pick; an index out of range changes nothing). */
    override fun selectVersion(index: Int) {
        app.project.StateUpdater(this, index, 3).invoke()
    }

    /**
     * The controller's edit entry point, with the same checks as sendPrompt.
     */
    override fun applyEdit(prompt: String) = sendPrompt(prompt)
}
