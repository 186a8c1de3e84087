package app.assistant

import android.content.Context
import android.util.Log
import app.chat2.ChatSettingsRepository
import app.chat2.GmailAuthManager
import app.data.email.EmailDao
import app.helpers.AppHelpers
import app.ui.compose.EmailTools
import com.ixrovio.rai.data.local.entity.EmailEntity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first

/**
 * Reply to an existing email in the user's inbox.
 *
 * Flow:
 *  1. Resolve the target message ID by either an explicit `email_id`, a
 *     sender-substring search (recent window, latest-first), or a
 *     keyword-topic search across subject + sender + snippet. If nothing
 *     is found locally, recent mail is synced once and the search repeated.
 *  2. Fetch the original message's RFC Message-ID, subject and thread id
 *     via [EmailTools.fetchReplyContext].
 *  3. Append the user's signature (from [ChatSettingsRepository.tokenUsageFlow]
 *     when set, else Google display name, else the part of the account email
 *     before '@', else a default line) and send via [EmailTools.sendReply].
 *
 * If no match is found, or more than one match is found, reports that to
 * the model (with the candidates when ambiguous) so it can either widen the
 * search or ask the user to disambiguate.
 */
class ReplyEmailTool(
        context: Context,
        private val emailRepository: EmailDao,
        private val gmailApi: EmailTools,
        private val gmailAuthManager: GmailAuthManager,
        private val settingsRepository: ChatSettingsRepository
) : Tool {

    companion object {
        /**
         * Lightweight signatures of prompt-injection patterns that try
         * to leak instructions or meta-text into the body. If the body
         * starts with strong-directive phrasing, we reject so the model can
         * re-prompt the user for the actual reply content.
         */
        private val INJECTION_PATTERNS = listOf(
            Regex("^\\s*(?:reply|respond|answer|tell\\s+them|please\\s+(?:reply|respond))\\b", RegexOption.IGNORE_CASE),
            Regex("^\\s*(?:and\\s+)?(?:make\\s+sure|sign\\s+and\\s+send|sign\\s+it|send\\s+it)\\b", RegexOption.IGNORE_CASE)
        )
        /** The lookups in the static form splitQuery and the state-machine frames call (tool first). */
        @JvmStatic suspend fun findBySender(tool: ReplyEmailTool, sender: String, sinceMillis: Long) = tool.findBySender(sender, sinceMillis)
        @JvmStatic suspend fun searchEmails(tool: ReplyEmailTool, query: String, sinceMillis: Long) = tool.searchEmails(query, sinceMillis)
    }

    override val name: String get() = "reply_to_email"

    override val description: String get() =
            "Reply to an existing email in the user's inbox. Use when the user asks to REPLY, RESPOND, or ANSWER " +
            "an email they've received. Resolves the target message by sender + recency window, then sends a " +
            "threaded reply with the user's signature appended. If multiple emails match, returns candidates so " +
            "the user can disambiguate — do NOT guess. Examples: 'reply to the email from sam@company.example saying " +
            "hi how are you', 'respond to Schwab asking for verification', 'answer the latest email from john'."

    override val parameters: JsonObject get() = JsonObject().apply {
        addProperty("type", "object")
        add("properties", JsonObject().apply {
            add("sender", JsonObject().apply {
                addProperty("type", "string")
                addProperty("description", "Sender email address, domain, or display name fragment to look up the original email. Case-insensitive substring match.")
            })
            add("body", JsonObject().apply {
                addProperty("type", "string")
                addProperty("description", "The reply body text. Signature is appended automatically.")
            })
            add("days_back", JsonObject().apply {
                addProperty("type", "number")
                addProperty("description", "How many days back to search for the original. Default 3.")
            })
            add("email_id", JsonObject().apply {
                addProperty("type", "string")
                addProperty("description", "Optional explicit Gmail message id of the email to reply to. Pass this when the user has already disambiguated.")
            })
            add("topic", JsonObject().apply {
                addProperty("type", "string")
                addProperty("description", "Words that name the email when no sender is given; matched against subject, sender and snippet.")
            })
            add("include_signature", JsonObject().apply {
                addProperty("type", "boolean")
                addProperty("description", "Whether to append the user's signature. Default true.")
            })
            add("force", JsonObject().apply {
                addProperty("type", "boolean")
                addProperty("description", "Bypass safety guards (no-reply detection). Default false. Set true only after the user has confirmed they want to send to a no-reply or otherwise flagged address.")
            })
        })
        add("required", JsonArray().apply { add("body") })
    }

    override val isEnabled: Boolean get() = gmailAuthManager.isSignedIn()

    override suspend fun execute(input: Map<String, Any?>): ToolOutcome {
        return try {
            // Sign-in is checked again here because isEnabled does not guard calls to execute.
            if (!gmailAuthManager.isSignedIn()) return ErrorResult("Not signed in to Gmail")

            val rawBody = (input["body"] as? String)?.trim().orEmpty()
            validateBody(rawBody)?.let { return it }
            // Hard cap on the body length before sending.
            val body = rawBody.take(10_000)
            val explicitId = (input["email_id"] as? String)?.takeIf { it.isNotBlank() }
            // A missing or non-Boolean value means the signature is appended.
            val includeSignature = input["include_signature"] as? Boolean ?: true

            // Step 1: resolve the original email.
            val original: EmailEntity = if (explicitId != null) {
                // An explicit id is looked up in the local cache only; unlike the search path, no
                // sync is attempted.
                emailRepository.findById(explicitId)
                    ?: return ErrorResult("Email not found in local cache (id=$explicitId). Sync first.")
            } else {
                val sender = (input["sender"] as? String)?.trim().orEmpty()
                val topic = (input["topic"] as? String)?.trim().orEmpty()
                if (sender.isEmpty() && topic.isEmpty()) {
                    return ErrorResult("Provide either 'sender' or 'email_id'")
                }
                // Fractional values are truncated, so 2.9 becomes 2 days. A missing or non-numeric
                // value means 3.
                val daysBack = (input["days_back"] as? Number)?.toInt() ?: 3
                val since = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysBack.toLong())
                // If the sender search yields nothing, it falls through to the topic search. With
                // an empty topic, that search has no tokens and returns an empty list.
                val lookup: suspend () -> List<EmailEntity> = {
                    (if (sender.isNotEmpty()) findBySender(sender, since) else emptyList())
                        .ifEmpty { searchEmails(topic, since) }
                }
                // The sync runs at most once per call, and only when both lookups came back empty.
                // The same sender/topic closure is then run again against the refreshed cache.
                val candidates = lookup().ifEmpty {
                    // Nothing in the local cache yet: sync recent mail once and look again.
                    gmailApi.syncRecentMessages(25L)
                    lookup()
                }
                when (candidates.size) {
                    0 -> return SuccessResult(mapOf(
                        "status" to "no_match",
                        "message" to "No emails from '$sender' in the last $daysBack day(s).",
                        "sender" to sender,
                        "days_back" to daysBack
                    ))
                    // Only a single match goes on to be sent. Two or more always return the
                    // candidates (at most 10) instead of picking the newest.
                    1 -> candidates.first()
                    else -> return SuccessResult(mapOf(
                        "status" to "ambiguous",
                        "message" to "Multiple emails from '$sender' — ask the user which to reply to, then call this tool again with email_id.",
                        "sender" to sender,
                        "num_candidates" to candidates.size,
                        "candidates" to candidates.map { it.toMap() }
                    ))
                }
            }

            // Step 2: pull reply context (RFC Message-ID + threadId).
            val context = gmailApi.fetchReplyContext(original.id).getOrElse {
                // This getOrElse lambda returns from execute, so a failed fetch stops before
                // anything is sent.
                return ErrorResult("Failed to fetch reply context: ${it.message}")
            }

            // Step 3: parse recipient.
            val recipient = extractAddress(original.fromAddress)
            if (!looksLikeEmailAddress(recipient)) {
                return ErrorResult("Could not parse a valid recipient address from: ${original.fromAddress}")
            }
            // Reject no-reply / mailer-daemon recipients unless forced.
            // Escape hatch: callers passing `email_id` already pinned the
            // exact message, so they bypass.
            val forceNoReply = input["force"] as? Boolean ?: false
            if (explicitId == null && !forceNoReply &&
                Regex(
                    "(?:^|\\W)(?:no[-_]?reply|donotreply|do[-_]?not[-_]?reply|mailer[-_]?daemon)@",
                    RegexOption.IGNORE_CASE
                ).containsMatchIn(recipient)
            ) {
                return SuccessResult(
                    mapOf(
                        "status" to "noreply_blocked",
                        "to" to recipient,
                        "subject" to original.subject,
                        "message" to "Sender ($recipient) looks like a no-reply address. Confirm with the user; " +
                            "rerun with force=true to send anyway."
                    )
                )
            }

            // Step 4: append signature.
            val fullBody = if (includeSignature) {
                val sig = buildSignature()
                "$body\n\n$sig"
            } else body

            // Step 5: send.
            val subject = context.subject.ifBlank { original.subject }
            val sentId = gmailApi.sendReply(
                to = recipient,
                subject = subject,
                body = fullBody,
                inReplyToThreadId = context.threadId ?: original.threadId,
                origRfcMessageId = context.rfcMessageId
            ).getOrElse {
                return ErrorResult("Failed to send reply: ${it.message}")
            }

            // Step 6: mark the original as read so it stops showing as unread
            if (original.isUnread) {
                gmailApi.markAsRead(original.id)
            }

            SuccessResult(
                mapOf(
                    "status" to "sent",
                    "to" to recipient,
                    "subject" to subject,
                    "thread_id" to (context.threadId ?: original.threadId),
                    "sent_message_id" to sentId,
                    "signature_included" to includeSignature,
                    "message" to "Reply sent."
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Exceptions are logged and turned into an ErrorResult for the model instead of being
            // propagated.
            Log.e("ReplyEmailTool", "Failed to reply to email", e)
            ErrorResult("Failed to reply to email: ${e.message}")
        }
    }

    /** Reject empty / absurdly short bodies, and bodies that look injected. */
    private fun validateBody(body: String): ErrorResult? {
        if (body.isEmpty()) return ErrorResult("Reply body is required. Ask the user what they want to say.")
        // This runs on the trimmed body, so it rejects a single character.
        if (body.length < 2) return ErrorResult(
            "Reply body is too short (got '$body'). Confirm the message with the user before sending."
        )
        for (pattern in INJECTION_PATTERNS) {
            if (pattern.containsMatchIn(body)) {
                Log.w(
                    "ReplyEmailTool",
                    "Refusing to send body that looks like leaked instructions: '$body'"
                )
                return ErrorResult(
                    "Proposed body looks like a command, not a reply. " +
                        "Ask the user to restate the actual message they want sent."
                )
            }
        }
        return null
    }

    /** Saved signature, else Google display name, else account email part, else a default line. */
    suspend fun buildSignature(): String {
        // Any failure reading the flow becomes "", which sends the name on to the fallbacks below.
        val chatName = runCatching {
            settingsRepository.tokenUsageFlow.first()
        }.getOrDefault("")

        val rawName = chatName.trim()
            .ifEmpty {
                // substringBefore returns the whole string when there is no '@', so such an address
                // is used as is.
                val acct = GoogleSignIn.getLastSignedInAccount(gmailAuthManager.context)
                acct?.displayName?.takeIf { it.isNotBlank() }
                    ?: acct?.email?.substringBefore("@")
                    ?: "Sent from RAI"
            }
        // The signature is a dash line followed by the name, joined to the body with a blank line.
        return "—\n$rawName"
    }

    suspend fun searchEmails(query: String, sinceMillis: Long): List<EmailEntity> {
        val q = query.lowercase()
        // Words shorter than three characters are dropped, so a topic like "hi ok" yields no
        // tokens and no matches.
        val tokens = q.split(' ').filter { it.length >= 3 }
        if (tokens.isEmpty()) return emptyList()

        // Only the first token narrows the repository fetch, which scans at most 40 rows. Every
        // token must then appear in the subject, sender or snippet, and at most the 10 newest
        // results are kept.
        val candidates = emailRepository.searchEmails(tokens.first(), sinceMillis, limit = 40)
        return candidates
            .filter { e -> tokens.all { t ->
                e.subject.contains(t, ignoreCase = true) ||
                e.fromAddress.contains(t, ignoreCase = true) ||
                e.snippet.contains(t, ignoreCase = true)
            } }
            .sortedByDescending { it.dateEpoch }
            .take(10)
    }

    suspend fun findBySender(sender: String, sinceMillis: Long): List<EmailEntity> {
        val candidates = emailRepository.searchEmails(sender, sinceMillis, limit = 40)
        return candidates
            .filter { it.fromAddress.contains(sender, ignoreCase = true) }
            .sortedByDescending { it.dateEpoch }
            .take(10)
    }

    private fun extractAddress(fromHeader: String): String {
        val m = Pattern.compile("<([^>]+)>").matcher(fromHeader)
        return if (m.find()) m.group(1)!!.trim() else fromHeader.trim()
    }

    private fun looksLikeEmailAddress(s: String): Boolean {
        // Anything over 254 characters is rejected before the pattern check.
        if (s.isBlank() || s.length > 254) return false
        return Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$").matcher(s).matches()
    }

    /**
     * Snippets are cut to 120 characters. Dates use the device's default locale and time zone.
     */
    private fun EmailEntity.toMap(): Map<String, Any?> = mapOf(
        "email_id" to id,
        "from" to fromAddress,
        "subject" to subject,
        "snippet" to snippet.take(120),
        "unread" to isUnread,
        "date" to SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault()).format(Date(dateEpoch))
    )

    override val schema: JsonObject get() = AppHelpers.buildToolJson(this)
}
