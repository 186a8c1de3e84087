/*
 * Holds a message id with the text and attachments being edited.
 */
package app.chat4

import com.ixrovio.rai.data.models.Attachment

internal data class EditingMessage(
    val messageId: Long,
    val text: String,
    val attachments: List<Attachment>,
)
