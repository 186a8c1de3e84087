/*
 * Runs one send from the chat screen. It marks the state as loading, creates a conversation if
 * there is none, then either generates an image, streams a reply through a TranscriptBuffer, or
 * sends a plain request, and then clears the loading flag. When a second model is given, it also
 * launches a compare stream in the same scope. Failures become a user-facing error in uiState,
 * while a cancellation flushes any buffered text and resets only the loading and streaming flags.
 */
package app.chat4

import app.chat2.TokenLimitExceededException
import app.speech.EmailTextProcessor.userFacingError
import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.MessageEntity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class SendMessageRoutine(
    private val viewModel: ChatViewModel2,
    private val type: String,
    private val model: ChatModel?,
    private val isRegenerate: Boolean,
    private val prompt: String,
    private val history: List<Attachment>,
    private val systemPrompt: String?,
    private val useWeb: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Stores prompt as lastPrompt and drops any earlier error before the work starts.
        viewModel.uiState.update { it.copy(
            isLoading = true,
            error = null,
            lastPrompt = prompt
        )
        }

        var conversationId = viewModel.uiState.value.conversationId
        // First send of a new chat: the id returned by refreshHistory becomes the conversation's
        // id for the rest of this run.
        if (conversationId == null) {
            val newConversationId = viewModel.refreshHistory()
            // A temporary chat is neither linked to the project nor saved under "conversationId";
            // a saved chat is linked only when projectId is set.
            if (!viewModel.uiState.value.temporary) {
                val projectId = viewModel.uiState.value.projectId
                if (projectId != null) {
                    viewModel.conversationRepository.conversationDao.setProjectId(newConversationId, projectId)
                }
            }

            viewModel.uiState.update { it.copy(conversationId = newConversationId) }
            if (!viewModel.uiState.value.temporary) {
                viewModel.savedState.set("conversationId", newConversationId)
            }
            viewModel.selectThread(newConversationId)
            conversationId = newConversationId
        }

        if (type == "image") {
            viewModel.uiState.update { it.copy(streamStatus = "Painting\u2026") }
            val imageResult = runCatching {
                // getOrThrow turns a failed Result into an exception so that runCatching holds it.
                viewModel.messageRepository.generateImage(prompt, conversationId).getOrThrow()
            }
            // A cancelled image call leaves error null instead of showing a message, and so does a
            // success.
            viewModel.uiState.update { state -> state.copy(
                isLoading = false,
                error = imageResult.exceptionOrNull()
                    ?.takeIf { it !is CancellationException }
                    ?.let { userFacingError(it) },
                streamStatus = null
            )
            }
            // Image requests never reach the chat paths or the compare stream.
            return
        }

        if (model != null) {
            // With a compare model, the compare text is reset to empty and not done, and a child
            // StreamChatJob then runs alongside the main reply.
            viewModel.uiState.update { it.copy(compareText = "", compareStreaming = true, compareDone = false) }
            scope.launch(block = StreamChatJob(viewModel, prompt, conversationId, history, systemPrompt, model))
        }

        try {
            var shouldUseRelay = false
            // The relay stream is used only for a fresh send when getDepthFlow's first value is
            // true, so a regeneration always goes through sendChat.
            if (!isRegenerate) {
                if (viewModel.settingsRepository.getDepthFlow.first()) {
                    shouldUseRelay = true
                }
            }

            // The private keys header is included when tokenFlow's first value is false.
            val includePrivateKeysHeader = !viewModel.settingsRepository.tokenFlow.first()

            if (shouldUseRelay) {
                val buffer = TranscriptBuffer(viewModel)
                // Kept on the view model so that handleFailure can flush what was streamed before
                // a cancellation.
                viewModel.streamBuffer = buffer
                viewModel.uiState.update { it.copy(isStreaming = true) }
                // collect returns only when the stream ends, and errors thrown while collecting
                // reach the catch below; type "research" affects only this path.
                viewModel.messageRepository.streamChat(
                    prompt,
                    conversationId,
                    includePrivateKeys = includePrivateKeysHeader,
                    history = history,
                    systemPrompt = systemPrompt,
                    research = type == "research"
                ).collect(StringEmitter(buffer, 0))
                viewModel.uiState.update { it.copy(
                    isLoading = false,
                    lastFailedMessage = null,
                    streamingMessage = null,
                    isStreaming = false
                )
                }
                return
            }

            viewModel.messageRepository.sendChat(prompt, conversationId, useWeb, includePrivateKeysHeader, history, systemPrompt).getOrThrow()
            viewModel.uiState.update { it.copy(
                isLoading = false,
                lastFailedMessage = null,
                streamingMessage = null
            )
            }
        } catch (e: Exception) {
            handleFailure(e)
        }
    }

    private fun handleFailure(e: Exception) {
        // A cancellation keeps partial streamed text, flushing only when textBuffer is non-empty,
        // and sets no error.
        if (e is CancellationException) {
            viewModel.streamBuffer?.let {
                if (it.textBuffer.length > 0) it.flush()
            }
            viewModel.uiState.update { it.copy(
                isLoading = false,
                isStreaming = false
            )
            }
        } else {
            viewModel.uiState.update { it.copy(
                isLoading = false,
                error = userFacingError(e),
                lastFailedMessage = if (e !is TokenLimitExceededException) prompt else null,
                streamingMessage = null,
                isStreaming = false
            )
            }
        }
    }
}
