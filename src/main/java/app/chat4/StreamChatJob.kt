/*
 * Streams one model's reply for the compare view. The flow from startReply is collected into a
 * StringBuilder by a collector that also holds the view model. Any error other than cancellation
 * adds a line naming the model to compareText. The finally block marks the comparison as finished
 * either way.
 */
package app.chat4

import app.notifications.ui.MultiEmitCollector
import app.speech.EmailTextProcessor.userFacingError
import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.ChatModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Streams a reply from the given model; a failure is appended to the compare content.
 */
internal class StreamChatJob(
    private val viewModel: ChatViewModel2,
    private val prompt: String,
    private val conversationId: String,
    private val attachments: List<Attachment>,
    private val systemNote: String?,
    private val model: ChatModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val builder = StringBuilder()
            viewModel.messageRepository.startReply(
                prompt = prompt,
                conversationId = conversationId,
                attachments = attachments,
                conversationContext = systemNote,
                modelOverride = model,
            ).collect(MultiEmitCollector(18, builder, viewModel))
        } catch (e: Exception) {
            if (e !is CancellationException) viewModel.uiState.update {
                // With null compareText, the result is "\n\n(label: message)". Later failures from
                // other models add more lines after it.
                it.copy(compareText = (it.compareText ?: "") + "\n\n(${model.label}: ${userFacingError(e)})")
            }
        } finally {
            // This runs after success, failure and cancellation alike, so compareStreaming is
            // never left true.
            viewModel.uiState.update { it.copy(compareStreaming = false, compareDone = true) }
        }
    }
}
