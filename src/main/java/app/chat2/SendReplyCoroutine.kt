/*
 * Sends a reply through the Gmail API and returns the new message id in a Result. It checks
 * sign-in, normalizes the subject and builds the message text with EmailTools.buildReply. The text
 * is then base64url-encoded into the raw message, and any exception becomes a failure.
 */
package app.chat2

import android.util.Base64
import android.util.Log
import app.ui.compose.EmailTools
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.api.services.gmail.model.Message

internal suspend fun sendReplyCoroutine(
    repository: EmailTools,
    subject: String,
    recipient: String,
    inReplyToMessageId: String,
    body: String,
    threadId: String?
): Result<String> {
    return try {
        val gmail = repository.gmailProvider.getGmailService()
            ?: return Result.failure(Exception("Not signed in to Gmail"))
        if (GoogleSignIn.getLastSignedInAccount(repository.gmailProvider.context) == null) {
            return Result.failure(Exception("No signed-in Gmail account found"))
        }

        // A blank subject becomes "(no subject)", and "Re: " is added unless the subject already
        // starts with it in any case, e.g. "hello" becomes "Re: hello" while "RE: hi" stays as is.
        val replySubject = subject.trim().ifBlank { "(no subject)" }
            .let { if (it.startsWith("Re:", ignoreCase = true)) it else "Re: $it" }
        val accountEmail = GoogleSignIn.getLastSignedInAccount(repository.gmailProvider.context)?.email
        val emailBytes = EmailTools.buildReply(repository,
            fromEmail = accountEmail?.takeIf { it.isNotBlank() },
            toEmail = recipient,
            subject = replySubject,
            inReplyToMessageId = inReplyToMessageId,
            body = body
        ).toByteArray(Charsets.UTF_8)

        // URL_SAFE with NO_WRAP gives a single line of base64url text, the encoding Gmail's raw
        // field takes.
        val encoded = Base64.encodeToString(emailBytes, Base64.URL_SAFE or Base64.NO_WRAP)
        val message = Message().apply {
            raw = encoded
            // When threadId is null, no thread is set on the message.
            threadId?.let { this.threadId = it }
        }
        val sent = gmail.users().messages().send("me", message).execute()
        Result.success(sent.id ?: "")
    } catch (e: Exception) {
        Log.e("GmailRepository", "Failed to send reply", e)
        Result.failure(e)
    }
}
