/*
 * Exposes email sending as an assistant tool named send_email. It describes itself and its JSON
 * Schema arguments to the caller, reports availability from Gmail sign-in state, and hands each
 * call to a SendEmailAction on the IO dispatcher. The action reads gmailAuthManager from this
 * tool, so both share the same auth state.
 */
package app.assistant

import android.content.Context
import app.chat2.GmailAuthManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendEmailTool(
    context: Context,
    val gmailAuthManager: GmailAuthManager
) : Tool {
    override val name = "send_email"
    override val description =
        "Compose and send an outgoing email message from the user's Gmail account. " +
        "Use when the user wants to COMPOSE, WRITE, SEND, or DRAFT an email to someone. " +
        "Keywords: send, compose, write, draft, outgoing, create email, mail to, message to. " +
        "Examples: 'send an email to alex@mail.example saying give me more money', " +
        "'compose an email to john@example.com about the meeting', " +
        "'write to sarah@company.example with the report'."

    /**
     * Only a quick gate; SendEmailAction checks sign-in again and also needs the Gmail service and
     * account.
     */
    override fun isAvailable(): Boolean {
        return gmailAuthManager.isSignedIn()
    }

    /**
     * Built anew on every read; all three properties are listed as required, though
     * SendEmailAction only rejects a missing recipient.
     */
    override val parameters: JsonObject get() {
        val params = JsonObject().apply {
            addProperty("type", "object")

            val properties = JsonObject().apply {
                add("to", JsonObject().apply {
                    addProperty("type", "string")
                    addProperty("description", "Recipient email address")
                })
                add("subject", JsonObject().apply {
                    addProperty("type", "string")
                    addProperty("description", "Email subject line")
                })
                add("body", JsonObject().apply {
                    addProperty("type", "string")
                    addProperty("description", "Email body/message content")
                })
            }
            add("properties", properties)

            val required = JsonArray().apply {
                add("to")
                add("subject")
                add("body")
            }
            add("required", required)
        }

        return params
    }

    /**
     * Switching to Dispatchers.IO keeps the blocking Gmail network call off the caller's thread.
     */
    override suspend fun execute(arguments: Map<String, Any?>): ToolOutcome =
        withContext(Dispatchers.IO) {
            SendEmailAction(arguments, this@SendEmailTool).run()
        }
}
