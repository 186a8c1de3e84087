/*
 * Holds the Gmail ids and header values needed to reply to a message.
 */
package app.chat2

data class ReplyContext(
    val gmailMessageId: String,
    val threadId: String?,
    val rfcMessageId: String?,
    val subject: String,
    val from: String
)
