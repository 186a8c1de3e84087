/*
 * Runs one per-message action picked by an integer code: copy, regenerate, request delete or start
 * editing. Codes 0 and 3 both copy the message content through a launched copyMessage. Delete and
 * edit are refused while a reply is streaming or loading.
 */
package app.chat4

import androidx.lifecycle.viewModelScope
import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.MessageEntity
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MessageActions(
    val viewModel: ChatViewModel2,
    val message: MessageEntity,
    val action: Int
) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> {
                val text = message.content
                viewModel.viewModelScope.launch { viewModel.copyMessage(text) }
            }
            1 -> {
                val id = message.id
                // Regenerates from this message's id, passing null as the second argument.
                viewModel.regenerateResponse(id, null)
            }
            2 -> {
                val id = message.id
                val uiState = viewModel.uiState
                // Nothing can be deleted while a reply is in progress
                if (!uiState.value.isStreaming && !uiState.value.isLoading) {
                    // Only records pendingDeleteId here; code 10 in ChatActions clears it again.
                    uiState.update { current -> current.copy(pendingDeleteId = id) }
                }
            }
            3 -> {
                val text = message.content
                viewModel.viewModelScope.launch { viewModel.copyMessage(text) }
            }
            else -> {
                val id = message.id
                val uiState = viewModel.uiState
                if (!uiState.value.isStreaming && !uiState.value.isLoading) {
                    // The lookup uses the current message list and requires role "user", so
                    // assistant messages and messages that are no longer listed cannot be edited.
                    // The editor gets the id, the content and the parsed attachments.
                    val target = uiState.value.messages.firstOrNull { it.id == id && it.role == "user" }
                    if (target != null) {
                        uiState.update { current ->
                            current.copy(
                                editing = EditingMessage(
                                    target.id,
                                    target.content,
                                    Attachment.fromJson(target.attachments)
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
