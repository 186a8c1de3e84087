/*
 * Answers the assistant's email-overview tool calls by reading stored emails through an EmailDao
 * and returning them as plain maps. execute takes optional filters from the untyped params map and
 * fills in defaults. It turns the day count into an epoch-millisecond cutoff and hands everything
 * to queryEmails. queryEmails picks one database query by a fixed priority, narrows the rows in
 * memory by sender and sometimes by keyword, then flattens each EmailEntity to a map. execute adds
 * a table-wide unread count, plus a message when nothing matched, and turns any exception into an
 * ErrorResult.
 */
package app.assistant

import android.content.Context
import android.os.CancellationSignal
import android.util.Log
import app.data.email.EmailDao
import app.data.email.EmailQueryTask
import app.data.sql.RoomSqlQuery
import app.helpers.AppHelpers
import app.util.AppUtils
import com.ixrovio.rai.data.local.entity.EmailEntity
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The same DAO serves both its own query methods and raw SQL that runs against its db through
 * AppUtils.executeWithSignal.
 */
class GmailSummaryTool(
    context: Context,
    private val database: EmailDao
) : Tool {

    override val name: String = "gmail_summaries"

    override val description: String = "Get a general overview of recent emails. Use ONLY for general queries like 'show my recent emails', 'what emails do I have'. DO NOT use for sender-specific or keyword searches - use search_emails_by_sender instead. Returns up to 20 recent emails with sender, subject, urgency score, and timestamp."

    override val isEnabled: Boolean = true

    /**
     * This is a getter, so AppHelpers rebuilds the tool JSON on every read instead of caching it.
     */
    override val schema: JsonObject
        get() = AppHelpers.buildToolJson(this)

    /**
     * Each read builds a fresh JSON Schema object. Every property is optional, so no required list
     * is emitted.
     */
    override val parameters: JsonObject
        get() = JsonObject().apply {
            addProperty("type", "object")
            add("properties", JsonObject().apply {
                add("query", JsonObject().apply {
                    addProperty("type", "string")
                    addProperty("description", "Optional: Search keywords to match against email subject, sender, or summary")
                })
                add("sender", JsonObject().apply {
                    addProperty("type", "string")
                    addProperty("description", "Optional: Filter by sender email address")
                })
                add("min_urgency", JsonObject().apply {
                    addProperty("type", "number")
                    addProperty("description", "Optional: Minimum urgency score (0.0-1.0). Use 0.7+ for important emails")
                })
                add("days", JsonObject().apply {
                    addProperty("type", "number")
                    addProperty("description", "Optional: Number of days to look back (default: 7)")
                })
                add("limit", JsonObject().apply {
                    addProperty("type", "number")
                    addProperty("description", "Optional: Maximum number of emails to return (default: 20)")
                })
                add("unread_only", JsonObject().apply {
                    addProperty("type", "boolean")
                    addProperty("description", "Optional: Only return unread emails")
                })
                add("starred_only", JsonObject().apply {
                    addProperty("type", "boolean")
                    addProperty("description", "Optional: Only return starred/important emails")
                })
            })
        }

    override suspend fun execute(params: Map<String, Any?>): ToolOutcome {
        return try {
            // The as? casts treat a value of the wrong type as missing, so days sent as the string
            // "3" falls back to its default.
            val query = params["query"] as? String
            val senderFilter = params["sender"] as? String
            val minUrgency = (params["min_urgency"] as? Number)?.toDouble()

            val daysNumber = params["days"] as? Number
            // toInt truncates, so days = 2.9 becomes 2. A negative value puts the cutoff in the
            // future.
            val days = daysNumber?.toInt() ?: 7

            val limitNumber = params["limit"] as? Number
            val limit = limitNumber?.toInt() ?: 20

            val unreadOnly = (params["unread_only"] as? Boolean) ?: false
            val starredOnly = (params["starred_only"] as? Boolean) ?: false

            // With the default 7 days, the cutoff is now minus 604,800,000 ms. Only some branches
            // of queryEmails use it.
            val sinceTimestamp = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days.toLong())

            // Query database with filters
            val emails = queryEmails(
                searchQuery = query,
                senderFilter = senderFilter,
                minUrgency = minUrgency,
                sinceTimestamp = sinceTimestamp,
                limit = limit,
                unreadOnly = unreadOnly,
                starredOnly = starredOnly
            )

            // Get unread count
            val sql = "SELECT COUNT(*) FROM emails WHERE isUnread = 1"
            // The first argument matches the number of placeholders bound to the statement, which
            // is none here.
            val statement = RoomSqlQuery.acquire(0, sql)
            val signal = CancellationSignal()
            val countQuery = EmailQueryTask(database, statement, 7)
            // This counts every unread row in the table and ignores the day, sender and other
            // filters, so it can exceed total_emails. A null or non-numeric result fails the cast
            // and is reported through the catch below.
            val unreadCount = (AppUtils.executeWithSignal(database.db, signal, countQuery) as Number).toInt()

            // total_emails is the count after in-memory filtering, so it can be smaller than the
            // requested limit.
            val resultMap = mutableMapOf<String, Any>(
                "total_emails" to emails.size,
                "unread_count" to unreadCount,
                "emails" to emails,
                "gmail_connected" to true,
                "search_query" to (query ?: "")
            )

            if (emails.isEmpty()) {
                // The first true case wins, so unread_only combined with a query reports only the
                // unread message.
                resultMap["message"] = when {
                    unreadOnly -> "No unread emails found in the last $days days"
                    starredOnly -> "No starred emails found in the last $days days"
                    minUrgency != null -> "No emails with urgency >= $minUrgency found in the last $days days"
                    query != null -> "No emails matching '$query' found in the last $days days"
                    senderFilter != null -> "No emails from '$senderFilter' found in the last $days days"
                    else -> "No emails found in the last $days days. Gmail sync may not be configured."
                }
            }

            SuccessResult(resultMap)

        } catch (e: Exception) {
            // Any exception from parsing, querying or casting lands here and becomes an
            // ErrorResult carrying its message instead of propagating to the caller.
            Log.e(TAG, "Failed to search emails", e)
            ErrorResult("Failed to search emails: ${e.message}")
        }
    }

    /**
     * Exactly one SQL branch runs, in the order unread, starred, minimum urgency, keyword, recent.
     * Other filters then apply only where the in-memory steps below cover them, so min_urgency has
     * no effect when unread_only is set.
     */
    suspend fun queryEmails(
        searchQuery: String?,
        senderFilter: String?,
        minUrgency: Double?,
        sinceTimestamp: Long,
        limit: Int,
        unreadOnly: Boolean,
        starredOnly: Boolean
    ): List<Map<String, Any?>> {
        val emails = when {
            // This branch binds only the limit, so it returns the newest unread emails regardless
            // of the day window.
            unreadOnly -> {
                // Get unread emails
                val sql = "SELECT * FROM emails WHERE isUnread = 1 ORDER BY dateEpoch DESC LIMIT ?"
                val statement = RoomSqlQuery.acquire(1, sql)
                statement.bindLong(1, limit.toLong())
                val signal = CancellationSignal()
                val query = EmailQueryTask(database, statement, 5)
                AppUtils.executeWithSignal(database.db, signal, query) as List<EmailEntity>
            }

            // It has the same shape as the unread branch: no day cutoff, and the newest starred
            // emails come first.
            starredOnly -> {
                // Get starred emails
                val sql = "SELECT * FROM emails WHERE isStarred = 1 ORDER BY dateEpoch DESC LIMIT ?"
                val statement = RoomSqlQuery.acquire(1, sql)
                statement.bindLong(1, limit.toLong())
                val signal = CancellationSignal()
                val query = EmailQueryTask(database, statement, 6)
                AppUtils.executeWithSignal(database.db, signal, query) as List<EmailEntity>
            }

            minUrgency != null -> {
                // Get high-urgency emails
                val sql = "\n        SELECT * FROM emails\n        WHERE urgency >= ?\n        AND dateEpoch >= ?\n        ORDER BY urgency DESC, dateEpoch DESC\n        LIMIT ?\n    "
                val statement = RoomSqlQuery.acquire(3, sql)
                statement.bindDouble(1, minUrgency)
                statement.bindLong(2, sinceTimestamp)
                statement.bindLong(3, limit.toLong())
                val signal = CancellationSignal()
                val query = EmailQueryTask(database, statement, 3)
                AppUtils.executeWithSignal(database.db, signal, query) as List<EmailEntity>
            }

            // The DAO does the matching for this branch, and the in-memory keyword filter below is
            // not applied to it.
            searchQuery != null -> {
                // Search by query
                database.searchEmails(searchQuery, sinceTimestamp, limit)
            }

            else -> {
                // Get all recent emails
                database.findRecent(sinceTimestamp, limit)
            }
        }

        // Apply sender filter if provided (after fetching from database)
        val filteredEmails = if (senderFilter != null) {
            // This filter runs after LIMIT, so with limit 20 and only 3 of those rows from the
            // sender, just 3 come back. It is a case-insensitive substring match, so a bare domain
            // also matches.
            emails.filter { email ->
                email.fromAddress.contains(senderFilter, ignoreCase = true)
            }
        } else {
            emails
        }

        // For unread, starred or urgency queries, also keep only emails matching the search keywords
        val finalEmails = if (searchQuery != null &&
            !searchQuery.isBlank() &&
            !searchQuery.contains("*") &&
            (minUrgency != null || unreadOnly || starredOnly)
        ) {
            // This filter is applied only after the unread, starred or urgency branch, and a blank
            // query or one containing * skips it. It checks subject, sender, summary and snippet,
            // and it also runs after LIMIT.
            filteredEmails.filter { e ->
                e.subject.contains(searchQuery, ignoreCase = true) ||
                        e.fromAddress.contains(searchQuery, ignoreCase = true) ||
                        e.summary?.contains(searchQuery, ignoreCase = true) == true ||
                        e.snippet.contains(searchQuery, ignoreCase = true)
            }
        } else {
            filteredEmails
        }

        // A null summary falls back to the snippet, a null urgency to 0.0 and null tags to the
        // string "[]". formatted_date uses the device's default locale and time zone, with a new
        // formatter for each email.
        return finalEmails.map { email ->
            mapOf<String, Any?>(
                "id" to email.id,
                "thread_id" to email.threadId,
                "from" to email.fromAddress,
                "subject" to email.subject,
                "summary" to (email.summary ?: email.snippet),
                "urgency" to (email.urgency ?: 0.0),
                "tags" to (email.tags ?: "[]"),
                "date" to email.dateEpoch,
                "formatted_date" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .format(Date(email.dateEpoch)),
                "unread" to email.isUnread,
                "starred" to email.isStarred
            )
        }
    }

    companion object {
        private const val TAG = "GmailTool"
    }
}
