/*
 * One library entry: an attachment with its original name, plus the message, conversation, role
 * and time it came from.
 */
package app.util

import com.ixrovio.rai.data.models.Attachment

data class LibraryItem(
    val key: String,
    val conversationId: String,
    val conversationCloudId: String?,
    val messageId: Long,
    val messageCloudId: String?,
    val role: String,
    val at: Long,
    val chatTitle: String,
    val attachment: Attachment,
    val origName: String,
) {
    /**
     * True only when both cloud ids are set and the message id is neither "local" nor "restored".
     */
    val isSynced: Boolean get() = conversationCloudId != null && messageCloudId != null && messageCloudId != "local" && messageCloudId != "restored"
    val isImage: Boolean get() = attachment.kind == Attachment.Kind.IMAGE
}
