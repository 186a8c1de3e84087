/*
 * Sends one plain-text email through the Gmail API, using the tool's argument map. The checks run
 * in order: recipient, sign-in, Gmail service, then signed-in account. The first one that fails
 * returns an ErrorResult. After that, a MIME message is built, encoded as a Gmail raw message and
 * sent as the signed-in user. Exceptions are logged and returned as an ErrorResult instead of
 * being thrown.
 */
package app.assistant

import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.api.client.util.Base64
import java.io.ByteArrayOutputStream
import java.util.Properties
import javax.mail.Message
import javax.mail.Session
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeMessage

class SendEmailAction(
    private val arguments: Map<String, Any?>,
    private val tool: SendEmailTool,
) {
    suspend fun run(): ToolOutcome {
        val gmailAuth = tool.gmailAuthManager
        var recipient: String? = null
        var subject = ""
        var body = ""
        try {
            // Non-string values become null or an empty string rather than failing; subject and
            // body may be empty, and only the recipient is required.
            recipient = arguments["to"] as? String
            subject = arguments["subject"] as? String ?: ""
            body = arguments["body"] as? String ?: ""

            if (recipient == null || recipient.isBlank()) {
                return ErrorResult("Recipient email address is required")
            }
            if (!gmailAuth.isSignedIn()) {
                return ErrorResult("Not signed in to Gmail")
            }
            val service = gmailAuth.getGmailService()
                ?: return ErrorResult("Gmail service not available. Please sign in to Gmail.")
            val user = GoogleSignIn.getLastSignedInAccount(gmailAuth.context)
                ?: return ErrorResult("No signed-in Gmail account found")

            val props = Properties()
            val session = Session.getDefaultInstance(props, null)
            val email = MimeMessage(session).apply {
                setFrom(InternetAddress(GoogleSignIn.getLastSignedInAccount(gmailAuth.context)?.email ?: user.email))
                addRecipient(Message.RecipientType.TO, InternetAddress(recipient))
                setSubject(subject)
                setText(body)
            }

            val buffer = ByteArrayOutputStream()
            email.writeTo(buffer)
            // The Gmail API takes the full RFC 822 message as URL-safe Base64 in the raw field.
            val encodedEmail = Base64.encodeBase64URLSafeString(buffer.toByteArray())

            val gmailMessage = com.google.api.services.gmail.model.Message().apply { setRaw(encodedEmail) }
            // "me" tells Gmail to send as the authenticated account; execute blocks, which is why
            // the tool runs this on the IO dispatcher.
            val sent = service.users().messages().send("me", gmailMessage).execute()

            return SuccessResult(
                mapOf(
                    "status" to "sent",
                    "to" to recipient,
                    "subject" to subject,
                    "message_id" to (sent.id ?: "unknown"),
                    "message" to "Email sent successfully!"
                )
            )
        } catch (e: Exception) {
            Log.e("SendEmailTool", "Failed to send email", e)
            return ErrorResult("Failed to send email: ${e.message}")
        }
    }
}
