/*
 * Asks the owner's Gmail service for one message's metadata and packs its thread id and its
 * Message-Id, Subject and From headers into a ReplyContext. When no Gmail service is available, or
 * a call throws, the caller gets a failed Result instead of an exception.
 */
package app.chat2

import android.util.Log
import app.ui.compose.EmailTools
import kotlinx.coroutines.CoroutineScope

// Loads the headers of a Gmail message that are needed to reply to it
class FetchReplyContextContinuation(private val owner: EmailTools, private val messageId: String) : suspend (CoroutineScope) -> Result<ReplyContext> {
    override suspend fun invoke(scope: CoroutineScope): Result<ReplyContext> {
        return try {
            val gmail = owner.gmailAuthManager.getGmailService()
                ?: return Result.failure(Exception("Not signed in to Gmail"))
            // The "metadata" format with these three headers keeps the response to just the fields
            // read below, and "me" means the signed-in user.
            val message = gmail.users().messages()
                .get("me", messageId)
                .setFormat("metadata")
                .setMetadataHeaders(listOf("Message-Id", "Subject", "From"))
                .execute()
            val headers = message.payload?.headers ?: emptyList()
            // Header names match without regard to case; a missing Message-Id stays null, while a
            // missing Subject or From becomes an empty string.
            Result.success(ReplyContext(
                gmailMessageId = messageId,
                threadId = message.threadId,
                rfcMessageId = headers.firstOrNull { it.name.equals("Message-Id", true) }?.value,
                subject = headers.firstOrNull { it.name.equals("Subject", true) }?.value ?: "",
                from = headers.firstOrNull { it.name.equals("From", true) }?.value ?: ""
            ))
        } catch (e: Exception) {
            Log.e("GmailRepository", "Failed to fetch reply context", e)
            Result.failure(e)
        }
    }
}
