/*
 * Swaps the data URL of one image attachment on a stored message, writes the new attachment list
 * locally, and then patches the same message in cloud history. Each write is wrapped in its own
 * runCatching, so a failed local write is logged and the cloud patch is still attempted.
 */
package app.chat4

import android.util.Log
import com.ixrovio.rai.data.models.Attachment

/**
 * Replaces the first image attachment whose data URL is [oldDataUrl] with [newDataUrl] on the
 * stored message, then patches the message in cloud history.
 */
internal class ReplaceGeneratedImage(
    private val viewModel: ChatViewModel2,
    private val messageId: Long,
    private val oldDataUrl: String,
    private val newDataUrl: String,
) {
    suspend fun run() {
        // The message comes from deleteMessageById; a null result ends run before any write.
        val message = viewModel.messageRepository.messageDao.deleteMessageById(messageId) ?: return
        val attachments = Attachment.fromJson(message.attachments)
        // Only the first match changes: for [file, image A, image A] with oldDataUrl = A, the
        // index is 1 and the third entry keeps A.
        val index = attachments.indexOfFirst { it.kind == Attachment.Kind.IMAGE && it.dataUrl == oldDataUrl }
        if (index < 0) return
        val replaced = attachments.mapIndexed { i, a -> if (i == index) a.copy(dataUrl = newDataUrl) else a }
        runCatching { viewModel.messageRepository.messageDao.updateMessageCitations(messageId, Attachment.toJson(replaced), message.content) }
            .onFailure { Log.e("ChatViewModel", "replaceGeneratedImage failed", it) }
        runCatching {
            // The cloud conversation id is null when the message has no conversationId or the
            // lookup finds nothing; that null is still passed to patchUserMessage.
            val cloudConv = message.conversationId
                ?.let { viewModel.conversationRepository.conversationDao.getConversation(it) }?.cloudId
            viewModel.cloudHistory.patchUserMessage(cloudConv, message.cloudId, message.content, replaced)
        }.onFailure { Log.w("ChatViewModel", "cloud patch of the edited image failed", it) }
    }
}
