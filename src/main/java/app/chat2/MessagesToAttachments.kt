/*
 * Turns stored messages into a flat list of library items, one per listed attachment, newest
 * first. Each message entity is first joined with its conversation into a Message2. Each
 * attachment is then given a key, built from cloud ids when usable or from local ids otherwise,
 * and a display file name.
 */
package app.chat2

import app.util.AttachmentUtils
import app.util.LibraryItem
import app.util.Message2
import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.ConversationEntity
import com.ixrovio.rai.data.models.MessageEntity
import com.ixrovio.rai.data.models.StoredContentCodec

internal data class MessagesToAttachments(
    private val messages: List<MessageEntity>,
    private val conversations: List<ConversationEntity>,
) {
    fun build(): List<LibraryItem> {
        // associateBy keeps the last conversation for a repeated id.
        val convById = conversations.associateBy { it.id }
        // Drop messages that belong to temporary conversations.
        val rows = messages.mapNotNull { entity ->
            val convId = entity.conversationId ?: return@mapNotNull null
            val conv = convById[convId]
            // An unknown conversation id keeps the message, with a null cloud id and an empty
            // title.
            if (conv?.temporary == true) return@mapNotNull null
            Message2(
                id = entity.id,
                conversationId = convId,
                conversationCloudId = conv?.cloudId,
                chatTitle = conv?.title.orEmpty(),
                cloudId = entity.cloudId,
                role = entity.role,
                timestamp = entity.timestamp,
                content = entity.content,
                attachments = Attachment.fromJson(entity.attachments),
            )
        }
        // Items are sorted by message timestamp at the end; the sort is stable, so attachments of
        // one message keep their order.
        return rows.flatMap { msg ->
            val backfilled = StoredContentCodec.withEncodedPartIndices(msg.content, msg.attachments)
            val convCloud = msg.conversationCloudId
            val msgCloud = msg.cloudId
            // Cloud keys are used only when both cloud ids exist and the message cloud id is
            // neither "local" nor "restored".
            val addressable =
                convCloud != null && msgCloud != null && msgCloud != "local" && msgCloud != "restored"
            // Counts images within this one message, so its second image gets a " 2" suffix.
            var photoOrdinal = 0
            msg.attachments.mapIndexedNotNull { index, a ->
                // Source markers represent external citations and are not listed.
                if (a.kind == Attachment.Kind.SOURCE) return@mapIndexedNotNull null
                // Fallback order is the attachment's own part index, then the backfilled one at
                // the same position, then the list position.
                val partKey = a.partIndex ?: backfilled[index].partIndex ?: index
                val id = if (addressable) {
                    AttachmentUtils.attachmentKey(partKey, convCloud!!, msgCloud!!)
                } else {
                    // For example, conversation "abc" and message id 7 give attachmentKey(partKey,
                    // "local-abc", "7").
                    AttachmentUtils.attachmentKey(partKey, "local-${msg.conversationId}", msg.id.toString())
                }
                val fileName = when (a.kind) {
                    Attachment.Kind.IMAGE -> {
                        // For example, in a chat titled "Trip", two images with "data:image/jpeg"
                        // URLs become "Trip.jpg" and "Trip 2.jpg". With an empty title and no
                        // matching URL, the name is "Photo.png".
                        photoOrdinal++
                        val ext = Regex("^data:image/(\\w+)")
                            .find(a.dataUrl.orEmpty())?.groupValues?.get(1)
                            ?.replace("jpeg", "jpg") ?: "png"
                        "${msg.chatTitle.ifEmpty { "Photo" }}${if (photoOrdinal > 1) " $photoOrdinal" else ""}.$ext"
                    }
                    else -> a.name ?: "file.txt"
                }
                LibraryItem(
                    key = id,
                    conversationId = msg.conversationId,
                    conversationCloudId = convCloud,
                    messageId = msg.id,
                    messageCloudId = msg.cloudId,
                    role = msg.role,
                    at = msg.timestamp,
                    chatTitle = msg.chatTitle,
                    attachment = a,
                    origName = fileName,
                )
            }
        }.sortedByDescending { it.at }
    }
}
