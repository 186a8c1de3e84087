package app.chat2

import android.content.Context
import android.util.Log
import app.billing.MemoryManager
import app.embedding2.EmailEmbeddingService
import app.embedding2.LocalLlmService
import app.assistant.ToolRegistry
import app.assistant.SuccessResult
import app.assistant.ToolOutcome
import app.viewmodel.TokenLimitManager
import com.ixrovio.rai.data.models.Message
import com.ixrovio.rai.data.remote.RelayApiService
import kotlinx.coroutines.flow.first

/**
 * Builds the message list for a model call: a budgeted slice of chat history, formatted tool
 * results and optional retrieved context, all sized to a fixed character budget.
 */
class ChatRepository2(
    context: Context,
    private val appConfig: ChatSettingsRepository,
    private val embeddingService: EmailEmbeddingService? = null,
    private val toolRegistry: ToolRegistry? = null
) {
    private val relayApi: RelayApiService = RelayApiService(context)
    private val localLlmService: LocalLlmService? = null
    private val authManager = AuthManager(context)
    private val tokenLimitManager: TokenLimitManager = TokenLimitManager(context, { appConfig.appConfig }) { authManager.getAppUserId() }
    private val memoryManager = MemoryManager(context, { appConfig.appConfig }) { authManager.getAppUserId() }

    /**
     * Build messages for model call with proper context management.
     */
    suspend fun buildChatMessages(
        messages: List<Message>,
        results: Map<String, ToolOutcome>,
        question: String,
        ragContext: String?
    ): List<Message> {
        // Context budget in characters: tokens times chars per token, plus a fixed overhead per message
        val maxContextTokens = 3184
        val charsPerToken = 4
        val messageOverhead = 20

        // The first value emitted by the config flow is used as the user's name. A null or blank
        // value leaves the name out of the prompt.
        val systemPrompt = appConfig.appConfig.first().let { name ->
            when {
                // Any tool outcome, even a failed one, selects the data-answering prompt. Without
                // results and without a name, no system message is sent.
                results.isNotEmpty() -> {
                    buildString {
                        append("Use the provided data to answer the question accurately and directly.")
                        if (!name.isNullOrBlank()) append(" The user's name is $name.")
                    }
                }
                !name.isNullOrBlank() -> "You are RAI, a helpful AI assistant. The user's name is $name."
                else -> null
            }
        }

        // Build prompt with results and rag context
        val formattedPrompt = if (results.isNotEmpty()) {
            val resultStr = buildString {
                results.forEach { (tn, toolResult) ->
                    when (toolResult) {
                        is SuccessResult -> {
                            val data = toolResult.data
                            append(when {
                                // Device info
                                data.containsKey("device") || data.containsKey("os") -> {
                                    val dev = data["device"] as? Map<*, *>
                                    val osInfo = data["os"] as? Map<*, *>
                                    val mem = data["memory"] as? Map<*, *>
                                    val cpu = data["cpu"] as? Map<*, *>
                                    buildString {
                                        if (dev != null) {
                                            append("Device: ${dev["manufacturer"]} ${dev["model"]}, ")
                                        }
                                        if (osInfo != null) {
                                            append("OS: ${osInfo["version_name"]}, ")
                                        }
                                        if (mem != null) {
                                            append("RAM: ${mem["total_mb"]}MB (${mem["usage_percent"]}% used), ")
                                        }
                                        if (cpu != null) {
                                            append("CPU: ${cpu["cores"]} cores")
                                        }
                                    }.trimEnd(',', ' ')
                                }
                                // Battery
                                data.containsKey("level_percent") ||
                                data.containsKey("level") ||
                                data.containsKey("percentage") -> {
                                    // Only a Boolean true counts as charging. The status text is
                                    // shown only in that case.
                                    val charging = data["is_charging"] ?: data["isCharging"] ?: data["charging"]
                                    "Battery: ${data["level_percent"] ?: data["level"] ?: data["percentage"]}%${if (charging == true) " (${data["status"]})" else ""}"
                                }
                                // Storage
                                data.containsKey("totalBytes") || data.containsKey("total") -> {
                                    "Storage: ${data["availableGB"] ?: data["available_gb"]} GB free of ${data["totalGB"] ?: data["total_gb"]} GB"
                                }
                                // Network
                                data.containsKey("type") || data.containsKey("connection") -> {
                                    val connected = data["isConnected"] ?: data["connected"]
                                    "Network: ${data["type"] ?: data["connection"]}${if (connected == true) " (connected)" else " (disconnected)"}"
                                }
                                // SMS/Messages
                                data.containsKey("total_messages") && data.containsKey("messages") -> {
                                    val totalMsgs = data["total_messages"]
                                    val msgList = data["messages"] as? List<*>
                                    val searchContact = data["search_contact"]
                                    if (msgList.isNullOrEmpty()) {
                                        "No messages found${if (searchContact != null) " for $searchContact" else ""}"
                                    } else {
                                        buildString {
                                            append("Found $totalMsgs message${if (totalMsgs != 1) "s" else ""}${if (searchContact != null) " from $searchContact" else ""}. ")
                                            // At most three messages are listed, each body cut to
                                            // 50 characters. The remainder is reported as a count.
                                            msgList.take(3).forEach { m ->
                                                (m as? Map<*, *>)?.let { msg ->
                                                    val sender = msg["sender"]
                                                    val body = msg["body"]?.toString()?.take(50)
                                                    append("[${msg["formatted_time"]}] $sender: ${body}... ")
                                                }
                                            }
                                            if (msgList.size > 3) append("(${msgList.size - 3} more messages)")
                                        }.take(400)
                                    }
                                }
                                // Contacts
                                data.containsKey("total_contacts") && data.containsKey("contacts") -> {
                                    val totalContacts = data["total_contacts"]
                                    val contactList = data["contacts"] as? List<*>
                                    val searchName = data["search_name"]
                                    if (contactList.isNullOrEmpty()) {
                                        "No contacts found${if (searchName != null) " matching '$searchName'" else ""}"
                                    } else {
                                        buildString {
                                            append("Found $totalContacts contact${if (totalContacts != 1) "s" else ""}${if (searchName != null) " matching '$searchName'" else ""}. ")
                                            (data["note"] as? String)?.let { note -> append("$note ") }
                                            contactList.take(3).forEach { c ->
                                                (c as? Map<*, *>)?.let { contact ->
                                                    val name = contact["name"]
                                                    val phones = contact["phone_numbers"] as? List<*>
                                                    val emails = contact["emails"] as? List<*>
                                                    append("$name: ")
                                                    // Only the first phone number and the first email of
                                                    // each contact are shown.
                                                    if (!phones.isNullOrEmpty()) append("${phones.first()} ")
                                                    if (!emails.isNullOrEmpty()) append("${emails.first()} ")
                                                }
                                            }
                                            if (contactList.size > 3) append("(${contactList.size - 3} more)")
                                        }.take(400)
                                    }
                                }
                                // Email
                                (data.containsKey("total_emails") || data.containsKey("num_emails")) && data.containsKey("emails") -> {
                                    val totalEmails = data["total_emails"] ?: data["num_emails"]
                                    val emailList = data["emails"] as? List<*>
                                    val summary = data["summary"] as? String
                                    val query = data["query"] as? String
                                    if (emailList.isNullOrEmpty()) {
                                        "No emails found${if (query != null) " for '$query'" else ""}."
                                    } else {
                                        buildString {
                                            if (!summary.isNullOrBlank()) {
                                                append("Email Summary: $summary. ")
                                            }
                                            append("Found $totalEmails email${if (totalEmails != 1) "s" else ""}${if (query != null) " for '$query'" else ""}")
                                            // Inbox-wide unread count, when present
                                            (data["unread_total"] as? Number)?.let {
                                                append(" ($it unread in the inbox)")
                                            }
                                            append(". ")
                                            // Up to ten emails are listed, with sender cut to 60,
                                            // subject to 80 and snippet to 100 characters.
                                            emailList.take(10).forEach { e ->
                                                (e as? Map<*, *>)?.let { email ->
                                                    val from = email["from"]?.toString()?.take(60)
                                                    val subject = email["subject"]?.toString()?.take(80)
                                                    val date = email["date"]?.toString()
                                                    val unread = if (email["unread"] == true) "unread, " else ""
                                                    val snippet = email["snippet"]?.toString()?.take(100)
                                                    append("- \"$subject\" from $from ($unread$date): $snippet\n")
                                                }
                                            }
                                            if (emailList.size > 10) append("(${emailList.size - 10} more)")
                                        }.take(2400) // ~600 tokens max for emails
                                    }
                                }
                                // Send / reply / mark-read results: a status with an optional message
                                data.containsKey("status") &&
                                    (data["status"] == "sent" || data["status"] == "marked_read"
                                        || data["status"] == "ambiguous" || data["status"] == "no_match"
                                        || data["status"] == "noreply_blocked") -> {
                                    val status = data["status"] as? String
                                    val message = data["message"] as? String ?: ""
                                    when (status) {
                                        "sent" -> {
                                            val to = data["to"] ?: ""
                                            val subject = data["subject"] ?: ""
                                            val signature = data["signature_included"] == true
                                            val verb = if (data.containsKey("thread_id")) "Sent reply to" else "Sent email to"
                                            "$verb $to (subject: $subject)${if (signature) " with signature" else ""}."
                                        }
                                        "marked_read" -> {
                                            // When the count is absent, one email is assumed.
                                            val count = data["count"] ?: 1
                                            val sender = data["from"]
                                            val subj = data["subject"]
                                            if (sender != null && sender.toString().isNotBlank()) {
                                                val subjPart = if (subj != null && subj.toString().isNotBlank()) " (subject: $subj)" else ""
                                                "Marked $count email from $sender as read$subjPart."
                                            } else {
                                                "Marked $count email(s) as read."
                                            }
                                        }
                                        "ambiguous" -> {
                                            val n = data["num_candidates"] ?: 0
                                            val sender = data["sender"] ?: ""
                                            // At most five candidates are listed, and entries that
                                            // are not maps are dropped. The ids are shown so a
                                            // follow-up call can pass email_id.
                                            val cands = (data["candidates"] as? List<*>).orEmpty().take(5)
                                                .mapNotNull { (it as? Map<*, *>)?.let { c ->
                                                    "[${c["email_id"]}] ${c["subject"]} — ${c["from"]} (${c["date"]})" } }
                                                .joinToString("; ")
                                            "$n emails match '$sender'. Ask the user which to pick, then rerun with email_id. Candidates: $cands"
                                        }
                                        "noreply_blocked" -> message.ifBlank { "Recipient is a no-reply address; not sending." }
                                        "no_match" -> message.ifBlank { "No matching email found." }
                                        else -> message.ifBlank { data.toString().take(200) }
                                    }.take(800)
                                }
                                // Unknown data - truncate the raw map
                                else -> {
                                    data.toString().take(200)
                                }
                            })
                            // A separator is appended after every successful tool, so outputs from
                            // several tools run together in one line.
                            append(". ")
                        }
                        else -> Log.w("ChatRepository", "Tool $tn failed or unavailable")
                    }
                }
            }
            "Data: ${resultStr.trim().take(600)}\n\nQuestion: $question"
        } else question

        // The system prompt is charged its length plus the per-message overhead, or nothing when
        // there is no system message.
        val systemPromptChars = systemPrompt?.let { it.length + messageOverhead } ?: 0
        val promptWithContext = formattedPrompt.let { p ->
            if (!ragContext.isNullOrBlank()) {
                // Retrieved context is capped at 700 characters and placed before the data and
                // question.
                val ctx = ragContext.take(700)
                "$ctx\n\n$p"
            } else 
                p
        }
        // The extra 20 is a fixed margin on top of the overhead for the prompt and the system
        // message. Example: a 100-character system prompt and a 1000-character prompt give 1000 +
        // 20 + 120 + 20 = 1160.
        val promptChars = promptWithContext.length + messageOverhead + systemPromptChars + 20
        // Example: 3184 * 4 = 12736 characters, minus 1160, leaves 11576 for history. A very large
        // prompt makes this negative, and then no history is kept.
        val historyBudget = maxContextTokens * charsPerToken - promptChars

        // Keep the newest history messages, stopping at the first one that no longer fits
        val allowed = messages
            .filter { it.role == "user" || it.role == "assistant" }
            .reversed()
        val safeMessages = ArrayList<Message>()
        var historyChars = 0
        for (msg in allowed) {
            // Each kept message costs its length plus 20. With 500-character messages, 22 fit in
            // 11576 (11440), and a 23rd would need 11960.
            val total = msg.text.length + messageOverhead + historyChars
            // Stops at the first message that does not fit, even if an older, shorter one would.
            // This keeps the kept history contiguous.
            if (total > historyBudget) break
            // Inserting at the front restores chronological order after walking from newest to
            // oldest.
            safeMessages.add(0, msg)
            historyChars = total
        }

        // Build final message list - prepend system prompt if available
        val result = mutableListOf<Message>()
        // The system message must come first, the history next, and the current question last.
        if (systemPrompt != null) {
            result.add(Message("system", systemPrompt))
        }
        result.addAll(safeMessages)
        // The current prompt is always sent as the final user message. Its size was already
        // subtracted from the history budget.
        result.add(Message("user", promptWithContext))
        return result
    }

    companion object {

        // Tools that mutate user state (send mail, mark read, trigger a notification action).
        val ACTION_TOOLS = setOf("send_email", "reply_to_email", "mark_email_read", "notification_action")
    }
}
