/*
 * Marks Gmail messages read for an assistant tool call, choosing the target from an explicit
 * message id, a sender hint, or topic words. execute checks the arguments, turns days_back into a
 * start time, and runs one of two local-cache finders through queryWithRetry, which syncs recent
 * mail and queries again once when the first lookup finds nothing. A single hit goes to
 * markIdsRead, which calls gmailApi.markAsRead for each id and reports the counts. Zero or several
 * hits return a SuccessResult map with a status of no_match or ambiguous, plus up to ten candidate
 * summaries.
 */
package app.assistant

import android.content.Context
import android.util.Log
import app.chat2.GmailAuthManager
import app.data.email.EmailDao
import app.helpers.AppHelpers
import app.ui.compose.EmailTools
import com.ixrovio.rai.data.local.entity.EmailEntity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Tool: mark_email_read
 *
 * Removes the UNREAD label on Gmail messages.
 *
 * Resolution order:
 *  1. If `email_id` is supplied (user picked from a candidates list), mark
 *     that single message read.
 *  2. Otherwise, query local Gmail cache by sender (substring) + days_back,
 *     or by topic words when no sender is given.
 *  3. If exactly one match → mark it as read.
 *  4. If 0 or >1 matches → return a structured response so the LLM can ask
 *     the user to pick.
 */
class MarkEmailReadTool(
    context: Context,
    private val emailRepository: EmailDao,
    private val gmailApi: EmailTools,
    private val authManager: GmailAuthManager
) : Tool {

    companion object {
        /**
         * The whole lowercased sender hint is compared against this set, so "All" or "EVERYONE" is
         * refused, while a longer hint that only contains one of these words, such as
         * "everyone-team", still goes ahead.
         */
        val BROAD_SENDER_WORDS = setOf("all", "everyone", "everybody", "every")

        /** The finders in the static form the state-machine frames resume (tool first). */
        @JvmStatic suspend fun findEmailsByQuery(tool: MarkEmailReadTool, sender: String, sinceMillis: Long) = tool.findEmailsByQuery(sender, sinceMillis)
        @JvmStatic suspend fun findEmailsByWords(tool: MarkEmailReadTool, topic: String, sinceMillis: Long) = tool.findEmailsByWords(topic, sinceMillis)
    }

    override val name: String get() = "mark_email_read"

    /**
     * The examples and the instruction not to guess are text for the model that picks tools;
     * execute enforces its own checks regardless of this wording.
     */
    override val description: String get() =
        "Mark an email as read in Gmail by removing the UNREAD label. " +
        "Use when the user asks to mark, dismiss, or clear an email as read. " +
        "Resolves the message by sender (substring of email or display name) " +
        "and an optional recency window (default: 1 day). If multiple unread " +
        "emails match, returns the candidates so the user can pick one — do " +
        "NOT guess. Examples: 'mark the email from sam@sender.example today as " +
        "read', 'mark Schwab notification as read', 'clear the unread email " +
        "from Stripe'."

    /**
     * Rebuilt on every read; the required array is empty, so all four properties are optional and
     * execute must handle any combination of them, including none.
     */
    override val parameters: JsonObject get() {
        return JsonObject().apply {
            addProperty("type", "object")
            add("properties", JsonObject().apply {
                add("sender", JsonObject().apply {
                    addProperty("type", "string")
                    addProperty("description",
                        "Sender email address, domain, or display name fragment. " +
                        "Matched as a case-insensitive substring against the " +
                        "From header.")
                })
                add("days_back", JsonObject().apply {
                    addProperty("type", "number")
                    addProperty("description",
                        "How many days back to search. Default 1 (today + last 24h).")
                })
                add("email_id", JsonObject().apply {
                    addProperty("type", "string")
                    addProperty("description",
                        "Optional explicit Gmail message id. Pass this when the " +
                        "user has already disambiguated by selecting from a " +
                        "candidates list.")
                })
                add("topic", JsonObject().apply {
                    addProperty("type", "string")
                    addProperty("description",
                        "Words that name the email when no sender is given " +
                        "(\"invoice\", \"launch review\"); matched against " +
                        "subject, sender and snippet.")
                })
            })
            add("required", JsonArray())
        }
    }

    override val schema: JsonObject get() = AppHelpers.buildToolJson(this)

    override val isEnabled: Boolean get() = authManager.isSignedIn()

    override suspend fun execute(args: Map<String, Any?>): ToolOutcome {
        return try {
            // Checked again at call time rather than relying on isEnabled alone.
            if (!authManager.isSignedIn()) {
                return ErrorResult("Not signed in to Gmail")
            }

            // A non-string or blank email_id counts as absent, so an id sent as a number falls
            // through to the sender and topic paths.
            val explicitEmailId = (args["email_id"] as? String)
                ?.takeIf { it.isNotBlank() }

            if (explicitEmailId != null) {
                // Skips the cache entirely, so the id is not checked against days_back or unread
                // state; with no candidate, the from and subject fields in the result are empty
                // strings.
                return markIdsRead(listOf(explicitEmailId), candidate = null)
            }

            // Missing or non-string values become empty strings, which drives the branch choice
            // below: topic is used only when sender is empty.
            val sender = (args["sender"] as? String)?.trim().orEmpty()
            val topic  = (args["topic"]  as? String)?.trim().orEmpty()

            // Topic-only path: the user named the email by its contents
            // rather than its sender.
            if (sender.isEmpty() && topic.isNotEmpty()) {
                // Fractions are truncated and the result is clamped, so 0.5 becomes 0 and then 1,
                // 400 becomes 365, and a missing value gives 1; three days back subtracts
                // 259,200,000 ms from now.
                val daysBack = (args["days_back"] as? Number)?.toInt()?.coerceIn(1, 365) ?: 1
                val since = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysBack.toLong())
                // A topic with no word of three or more letters makes the finder return empty on
                // both tries, yet it still triggers the sync in between.
                val emails = queryWithRetry { findEmailsByWords(topic, since) }
                // Because the finder caps its result at ten, num_candidates is at most ten here
                // and the candidates list holds every match.
                return when (emails.size) {
                    0 -> SuccessResult(mapOf(
                        "status"  to "no_match",
                        "message" to "No unread email about '$topic' in the last $daysBack day(s).",
                        "topic"   to topic
                    ))
                    1 -> markIdsRead(listOf(emails.single().id), candidate = emails.single())
                    else -> SuccessResult(mapOf(
                        "status"         to "ambiguous",
                        "message"        to "Several unread emails match '$topic' — ask the user which to mark, then call this tool again with email_id.",
                        "topic"          to topic,
                        "num_candidates" to emails.size,
                        "candidates"     to emails.take(10).map { it.toSummary() }
                    ))
                }
            }

            // Reached only when sender and topic are both empty, because a topic with no sender
            // has already returned above.
            if (sender.isEmpty()) {
                return ErrorResult("Provide either 'sender' or 'email_id'. Ask the user who the email is from.")
            }
            // Reject too-short or vacuous senders that would substring-match
            // a huge portion of the inbox.
            if (sender.length < 2) {
                return ErrorResult(
                    "Sender hint '$sender' is too short to match safely. " +
                    "Ask the user for a more specific sender.")
            }
            if (sender.lowercase() in BROAD_SENDER_WORDS) {
                return ErrorResult(
                    "Refusing to mark all emails as read in one shot. " +
                    "Ask the user to specify a single sender.")
            }

            // Same clamping as on the topic path, e.g. 7 stays 7 and -2 becomes 1.
            val daysBack = (args["days_back"] as? Number)?.toInt()?.coerceIn(1, 365) ?: 1
            val since = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysBack.toLong())

            val candidates = queryWithRetry { findEmailsByQuery(sender, since) }

            return when (candidates.size) {
                0 -> SuccessResult(mapOf(
                    "status"  to "no_match",
                    "message" to "No unread emails from '$sender' in the last $daysBack day(s). Say \"this week\" to look further back.",
                    "sender"  to sender,
                    "days_back" to daysBack
                ))
                // A sole match is marked without asking, even when it came from the retry after a
                // sync.
                1 -> markIdsRead(listOf(candidates.single().id), candidate = candidates.single())
                else -> {
                    // Ambiguous — ask user to pick.
                    SuccessResult(mapOf(
                        "status"          to "ambiguous",
                        "message"         to "Multiple unread emails from '$sender' — ask the user which to mark, then call this tool again with email_id.",
                        "sender"          to sender,
                        "num_candidates"  to candidates.size,
                        "candidates"      to candidates.take(10).map { it.toSummary() }
                    ))
                }
            }
        } catch (e: Exception) {
            // Query, sync and marking errors all end here and come back as an ErrorResult instead
            // of propagating.
            Log.e("MarkEmailReadTool", "Failed to mark email as read", e)
            ErrorResult("Failed to mark email as read: ${e.message}")
        }
    }

    /**
     * Calls markAsRead for each id in order, and a failure does not stop the loop. Any failure
     * makes the whole outcome an ErrorResult, so two ids with one failing give "Marked 1, failed
     * 1: <message>". candidate supplies only the from and subject fields of the success map.
     */
    suspend fun markIdsRead(
        ids: List<String>,
        candidate: EmailEntity?
    ): ToolOutcome {
        var success = 0
        val failures = mutableListOf<String>()
        for (id in ids) {
            val result = gmailApi.markAsRead(id)
            if (result.isSuccess) {
                success++
            } else {
                // A failed result with no exception or no message is recorded as "unknown".
                failures.add(result.exceptionOrNull()?.message ?: "unknown")
            }
        }

        return if (failures.isEmpty()) {
            SuccessResult(mapOf(
                "status" to "marked_read",
                "count" to success,
                "email_ids" to ids,
                "from" to (candidate?.fromAddress ?: ""),
                "subject" to (candidate?.subject ?: ""),
                "message" to "Marked $success email(s) as read."
            ))
        } else {
            ErrorResult(
                "Marked $success, failed ${failures.size}: ${failures.joinToString("; ")}"
            )
        }
    }

    /**
     * Run a query against the local Gmail cache; on empty result, trigger a
     * Gmail API sync and re-query once.
     */
    suspend fun queryWithRetry(
        query: suspend () -> List<EmailEntity>
    ): List<EmailEntity> {
        val first = query()
        if (first.isNotEmpty()) return first
        // Asks for 25 recent messages before the second query, and the second result is returned
        // even if it is still empty.
        gmailApi.syncRecentEmails(25)
        return query()
    }

    suspend fun findEmailsByQuery(
        sender: String,
        sinceMillis: Long
    ): List<EmailEntity> {
        // The DAO gets the raw hint and at most 40 rows. The filters below keep the unread rows
        // whose From contains the hint, newest first, up to ten, so matches beyond the DAO's first
        // 40 rows are never seen.
        val dbResults = emailRepository.searchEmails(sender, sinceMillis, limit = 40)
        return dbResults
            .filter { it.isUnread }
            .filter { email ->
                email.fromAddress.contains(sender, ignoreCase = true)
            }
            .sortedByDescending { it.dateEpoch }
            .take(10)
    }

    suspend fun findEmailsByWords(
        topic: String,
        sinceMillis: Long
    ): List<EmailEntity> {
        // Splits only on single spaces and drops words under three letters, so "Q3 launch review"
        // keeps "launch" and "review". The DAO searches on the first kept word, and the other
        // words are checked in memory.
        val words = topic.lowercase().split(' ').filter { it.length >= 3 }
        if (words.isEmpty()) return emptyList()
        val dbResults = emailRepository.searchEmails(
            query = words.first(),
            sinceTimestamp = sinceMillis,
            limit = 40
        )
        return dbResults
            .filter { it.isUnread }
            .filter { email ->
                words.all {
                    email.subject.contains(it, ignoreCase = true) ||
                    email.fromAddress.contains(it, ignoreCase = true) ||
                    email.snippet.contains(it, ignoreCase = true)
                }
            }
            .sortedByDescending { it.dateEpoch }
            .take(10)
    }

    private fun EmailEntity.toSummary(): Map<String, Any?> {
        // A new formatter is built for each summary, using the device's default locale and time
        // zone; the snippet is cut to 120 characters.
        val fmt = SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault())
        return mapOf(
            "email_id" to id,
            "from"     to fromAddress,
            "subject"  to subject,
            "snippet"  to snippet.take(120),
            "date"     to fmt.format(Date(dateEpoch))
        )
    }
}
