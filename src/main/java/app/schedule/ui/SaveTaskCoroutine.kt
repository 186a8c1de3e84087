/*
 * Saves the editor's draft in the view model's scope. It first marks the editor as saving, then
 * creates a task when no id is set and updates that task otherwise. On success it sets a notice,
 * closes the editor and reloads the list. Failures keep the editor open and write a readable error
 * into it.
 */
package app.schedule.ui

import androidx.lifecycle.viewModelScope
import app.speech.EmailTextProcessor
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Saves the editor draft: creates a task when taskId is null, otherwise updates that task. Errors
 * are written into the editor state, not thrown; a saved draft closes the editor.
 */
class SaveTaskCoroutine(
    private val viewModel: ScheduledEditorViewModel,
    private val state: ScheduledEditorState,
) : () -> Unit {

    override fun invoke() {
        viewModel.viewModelScope.launch {
            // Marks the save as in progress and clears any earlier error; if no editor is open,
            // editor stays null and no status is shown.
            viewModel.stateFlow.update { it.copy(editor = it.editor?.copy(saving = true, error = null)) }
            try {
                // Uses the draft captured when this object was built, not the live editor state,
                // so later draft edits are not part of this save.
                val request = ScheduleHelper.toScheduledTaskRequest(state.draft)
                val taskId = state.taskId
                if (taskId == null) {
                    viewModel.edits.createScheduled(request)
                    viewModel.stateFlow.update {
                        it.copy(notice = "Task created. It runs at the next slot. Use Run now to try it.", editor = null)
                    }
                } else {
                    viewModel.edits.updateScheduled(taskId, request)
                    viewModel.stateFlow.update { it.copy(notice = "Task saved", editor = null) }
                }
                viewModel.refresh()
            } catch (error: HttpException) {
                // Reading the body can itself fail; such failures become null so the status-code
                // messages below still apply.
                val rawError = runCatching { error.response()?.errorBody()?.string() }.getOrNull()
                viewModel.stateFlow.update {
                    it.copy(
                        editor = it.editor?.let { editor ->
                            val code = error.code()
                            // An empty or non-JSON body fails to parse and gives null, and blank
                            // or missing fields also become null. So a 404 with {"error":"not
                            // found"} shows the no-longer-exists text, while a 400 with
                            // {"error":"bad"} shows "Could not save the task: bad".
                            val json = runCatching { JSONObject(rawError ?: "") }.getOrNull()
                            val message = json?.optString("message")?.takeUnless { text -> text.isBlank() }
                            val serverError = json?.optString("error")?.takeUnless { text -> text.isBlank() }
                            // Prefer the server's message, then known error codes, then the HTTP status.
                            editor.copy(
                                saving = false,
                                error = message ?: when {
                                    serverError == "name required" -> "Give the task a name."
                                    serverError == "prompt required" -> "Tell RAI what to do."
                                    code == 404 -> "This task no longer exists. Refresh the list."
                                    code == 401 -> "Sign in again to save the task."
                                    serverError != null -> "Could not save the task: $serverError"
                                    else -> "Could not save the task ($code)"
                                },
                            )
                        },
                    )
                }
            } catch (error: Exception) {
                // Any other failure takes the helper's text, with the exception's message or a
                // fixed text as the fallback.
                viewModel.stateFlow.update {
                    it.copy(
                        editor = it.editor?.copy(
                            saving = false,
                            error = EmailTextProcessor.userFacingError(error) { it.message ?: "Could not save the task" },
                        ),
                    )
                }
            }
        }
    }
}
