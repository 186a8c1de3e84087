package app.chat4

/**
 * Ties the draft text and attachments to the id of the message being edited.
 */
private data class EditingMessage(
    val messageId: Long,
    val text: String,
    val attachments: List<ChatAttachmentUi>,
)
