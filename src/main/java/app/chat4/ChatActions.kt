/*
 * Turns an integer action code into one UI operation on a ChatViewModel2: dismissing dialogs or
 * banners, toggling pin or archive, clearing errors, stopping or retrying a reply, rerunning a
 * comparison and clearing state fields. Each state change goes through uiState.update. Work that
 * persists or generates is launched afterwards in viewModelScope with values captured before the
 * launch. Codes 0 to 10 each have a branch, and any other code behaves like 1.
 */
package app.chat4

import androidx.lifecycle.viewModelScope
import com.ixrovio.rai.data.models.Attachment
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatActions(
    val viewModel: ChatViewModel2,
    val action: Int
) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> viewModel.dismissDialog()
            1 -> viewModel.dismissBanner()
            2 -> {
                val uiState = viewModel.uiState
                val id = uiState.value.conversationId
                // Pinning needs a conversation id; without one nothing changes and nothing is
                // saved.
                if (id != null) {
                    val pinned = uiState.value.isPinned
                    // The new value is computed once, so the notice, the state and SaveSetting all
                    // agree: with isPinned false the notice is "Pinned", isPinned becomes true and
                    // SaveSetting gets true.
                    val nowPinned = !pinned
                    uiState.update { current ->
                        current.copy(
                            notice = if (!pinned) "Pinned" else "Unpinned",
                            isPinned = nowPinned
                        )
                    }
                    viewModel.viewModelScope.launch { viewModel.SaveSetting(id, nowPinned) }
                }
            }
            3 -> {
                val uiState = viewModel.uiState
                val id = uiState.value.conversationId
                if (id != null) {
                    // A null archivedAt means the chat is not archived. Archiving unpins it and
                    // stamps the current epoch millis, while unarchiving keeps the pin and clears
                    // the stamp. SendWithTimestamp gets the same archiving flag.
                    val archiving = uiState.value.archivedAt == null
                    uiState.update { current ->
                        current.copy(
                            notice = if (archiving) "Archived" else "Unarchived",
                            isPinned = if (archiving) false else current.isPinned,
                            archivedAt = if (archiving) System.currentTimeMillis() else null
                        )
                    }
                    viewModel.viewModelScope.launch { viewModel.SendWithTimestamp(id, archiving) }
                }
            }
            // Clearing lastFailedMessage together with the error means a later retry (code 6) has
            // nothing to resend.
            4 -> viewModel.uiState.update { current ->
                current.copy(error = null, lastFailedMessage = null)
            }
            5 -> viewModel.stopGeneration()
            6 -> {
                val uiState = viewModel.uiState
                // A retry is ignored while a reply is streaming or loading, and also when there is
                // no stored failed prompt.
                if (!uiState.value.isStreaming && !uiState.value.isLoading) {
                    val prompt = uiState.value.lastFailedMessage
                    if (prompt != null) {
                        val id = uiState.value.conversationId
                        val last = uiState.value.messages.lastOrNull()
                        // Retry in place when the failed prompt is still the last user message
                        if (id != null && last != null && last.role == "user" && last.content == prompt) {
                            uiState.update { current ->
                                current.copy(error = null, lastFailedMessage = null)
                            }
                            // The existing user message is resent with its stored attachments, and
                            // the job is kept in streamJob. Otherwise sendMessage posts the
                            // prompt as a new message.
                            val attachments = Attachment.fromJson(last.attachments)
                            viewModel.streamJob = viewModel.viewModelScope.launch {
                                viewModel.resendMessage(id, prompt, attachments)
                            }
                        } else {
                            viewModel.sendMessage(prompt)
                        }
                    }
                }
            }
            7 -> viewModel.uiState.update { current ->
                current.copy(armedSkill = null)
            }
            8 -> {
                val uiState = viewModel.uiState
                val state = uiState.value
                // A comparison is rerun only after one has finished and while nothing else is
                // generating. It also needs a conversation id, non-blank compareText and a
                // compareModel; if any of these is missing, nothing is launched.
                if (state.compareDone && !state.compareStreaming && !state.isStreaming && !state.isLoading) {
                    val id = uiState.value.conversationId
                    if (id != null) {
                        // takeUnless turns a text such as "   " into null, so whitespace alone
                        // never starts a comparison.
                        val text = uiState.value.compareText?.takeUnless { it.isBlank() }
                        if (text != null) {
                            val model = uiState.value.compareModel
                            if (model != null) {
                                viewModel.viewModelScope.launch { viewModel.runComparison(id, text, model) }
                            }
                        }
                    }
                }
            }
            // Resetting compareDone to false also blocks code 8 until another comparison finishes.
            9 -> viewModel.uiState.update { current ->
                current.copy(compareText = null, compareDone = false)
            }
            10 -> viewModel.uiState.update { current ->
                current.copy(pendingDeleteId = null)
            }
            else -> viewModel.dismissBanner()
        }
    }
}
