package app.assistant

import app.chat2.ChatSettingsRepository as AppSettings
import app.speech.EmailTextProcessor
import app.data.email.EmailDao
import app.embedding2.EmailEmbeddingService
import app.embedding2.LocalLlmService
import com.ixrovio.rai.data.local.entity.EmailEntity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import android.content.Context
import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Email search and summarization tools.
 *
 * The variant selects the tool:
 * 0. search_and_summarize_email - find the most recent matching thread and summarize it
 * 1. summarize_email_thread - summarize a thread by its ID
 * 2. search_emails - search emails by sender, subject or content, optionally with a summary
 */
class EmailSearchTools private constructor(
    context: Context,
    private val emailRepository: EmailDao,
    private val embeddingService: EmailEmbeddingService?,
    private val settingsRepository: AppSettings,
    private val localLlmService: LocalLlmService,
    private val variant: Int
) : Tool {
    /**
     * The variant mapping in name, description, parameters and execute must stay in step. Each
     * uses 0 and 1 explicitly and lets every other value mean search_emails.
     */
    override val name: String
        get() = when (variant) {
            0 -> "search_and_summarize_email"
            1 -> "summarize_email_thread"
            else -> "search_emails"
        }

    override val description: String
        get() = when (variant) {
            0 -> "Search for emails by keyword or sender name, find the most recent matching thread, and generate an intelligent summary of the entire conversation. Perfect for queries like 'summarize Dana's emails' or 'what did John say about the project'. Returns a comprehensive summary including key points, action items, and conclusions."
            1 -> "Summarize all messages in a specific email thread by thread ID. Returns an intelligent summary covering key points, action items, and conclusions. Use this when you have a thread ID and want a detailed summary of that specific conversation."
            else -> "Search and find specific emails by sender, company, subject, or content keywords. Use for queries like: 'emails from Wingstop', 'Charles Schwab emails', 'Capital One messages', 'emails about pizza', 'messages mentioning budget'. Searches across sender address, subject line, and email content. Returns matching emails with details and AI summary. Works with partial matches (e.g., 'Schwab' finds 'noreply@charlesschwab.com')."
        }

    /**
     * The tool stays enabled whatever the local LLM setting is; only the summaries fall back to
     * placeholder text.
     */
    override val isEnabled: Boolean
        get() = true

    override val parameters: JsonObject
        get() = when (variant) {
            0 -> getSearchAndSummarizeParameters()
            1 -> getSummarizeThreadParameters()
            else -> getSearchEmailsParameters()
        }

    /**
     * Constructor for search_and_summarize_email (variant 0) and summarize_email_thread (variant 1)
     */
    constructor(
        context: Context,
        emailRepository: EmailDao,
        settingsRepository: AppSettings,
        localLlmService: LocalLlmService,
        variant: Int
    ) : this(
        context = context,
        emailRepository = emailRepository,
        embeddingService = null,
        settingsRepository = settingsRepository,
        localLlmService = localLlmService,
        variant = variant
    )

    /**
     * Constructor for search_emails, which needs the embedding service
     */
    constructor(
        context: Context,
        emailRepository: EmailDao,
        emailEmbeddingService: EmailEmbeddingService,
        settingsRepository: AppSettings,
        localLlmService: LocalLlmService
    ) : this(
        context = context,
        emailRepository = emailRepository,
        embeddingService = emailEmbeddingService,
        settingsRepository = settingsRepository,
        localLlmService = localLlmService,
        variant = 2
    )

    /**
     * Any variant other than 0 or 1 runs search_emails, which dereferences embeddingService with
     * !!. Only the five-argument constructor supplies it, so variant 2 must be built through that
     * constructor.
     */
    override suspend fun execute(parameters: Map<String, Any?>): ToolOutcome {
        return when (variant) {
            0 -> searchAndSummarizeEmail(parameters)
            1 -> summarizeEmailThread(parameters)
            else -> searchEmailsBySender(parameters)
        }
    }

    /**
     * Search for emails by keywords, find most recent matching thread, and generate summary
     *
     * Flow:
     * 1. Search emails by keywords (sender, subject, content)
     * 2. Find most recent email
     * 3. Retrieve full thread for that email
     * 4. Generate intelligent summary of the thread
     *
     * Returns a comprehensive summary of the entire email conversation.
     */
    private suspend fun searchAndSummarizeEmail(parameters: Map<String, Any?>): ToolOutcome {
        try {
            // Extract parameters
            val keywords = parameters["keywords"] as? String
                ?: return ErrorResult("Missing required parameter: keywords")
            // A missing or non-numeric days_back gives 30 days, which is 2,592,000,000 ms before
            // now. A negative value would put the cutoff in the future.
            val daysBack = (parameters["days_back"] as? Number)?.toInt() ?: 30

            // Calculate date range
            val cutoffDate = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysBack.toLong())

            // Step 1: Search for emails matching keywords
            val matchingEmails = emailRepository.searchEmails(keywords, cutoffDate, 50)

            // This early return means firstOrNull below never sees an empty list. The email
            // treated as most recent is simply the first row searchEmails returns.
            if (matchingEmails.isEmpty()) {
                return SuccessResult(
                    mapOf(
                        "summary" to "No emails found matching '$keywords' in the last $daysBack days.",
                        "thread_found" to false
                    )
                )
            }

            // Step 2: Find most recent email from matches
            val mostRecentEmail = matchingEmails.firstOrNull()
                ?: return ErrorResult("No emails found")

            // Step 3: Retrieve full thread
            val threadEmails = emailRepository.findByThreadId(mostRecentEmail.threadId)
                .take(10)
                .sortedBy { it.dateEpoch }

            // Step 4: Build the summarization prompt
            val parsedEmails = threadEmails.map { email ->
                EmailTextProcessor.parseEmail(
                    from = email.fromAddress,
                    subject = email.subject,
                    body = email.snippet,
                    date = email.dateEpoch
                )
            }

            val emailText = EmailTextProcessor.truncateToContextWindow(
                """
You are summarizing an email thread about "${mostRecentEmail.subject}" (searched with: $keywords).

Email Thread:
${EmailTextProcessor.joinBodies(parsedEmails)}

Provide a concise summary in this format:

**Summary:**
[2-3 sentences covering the main topic and outcome]

**Key Points:**
• [Important point 1]
• [Important point 2]
• [Important point 3]

**Action Items:** (if any)
• [Action item 1]
• [Action item 2]

**Conclusion:**
[1 sentence about the current status or next steps]

Summary:
""".trim()
            )

            // Step 5: Summarize with the local LLM when enabled and ready, otherwise use the fallback text
            val summary = summarizeSingleThread(emailText)

            // If findByThreadId returns no rows for the matched email, threadEmails.first() throws
            // NoSuchElementException. The catch below turns that into an ErrorResult.
            val response = mapOf(
                "summary" to summary,
                "thread_found" to true,
                "thread_subject" to mostRecentEmail.subject,
                "num_emails" to threadEmails.size,
                "date_range" to "${formatShortDate(threadEmails.first().dateEpoch)} - ${formatShortDate(threadEmails.last().dateEpoch)}",
                "participants" to threadEmails.map { it.fromAddress }.distinct().joinToString(", ")
            )

            return SuccessResult(response)

        } catch (e: Exception) {
            Log.e("SearchAndSummarizeEmail", "Failed to search and summarize emails", e)
            // A null exception message is rendered as the text "null".
            return ErrorResult("Failed to summarize emails: ${e.message}")
        }
    }

    /**
     * Summarize an email thread with the local LLM, or return a placeholder summary
     */
    suspend fun summarizeSingleThread(emailText: String): String {
        // The local LLM setting is read once per call through first(). A later change does not
        // affect a summary already in progress.
        val useEmbedding = settingsRepository.localLlmEnabled.first()

        // When the setting is off or the model is not ready, fixed placeholder text is returned.
        // The caller still reports SuccessResult with thread_found true, so the summary field
        // alone does not show whether a model ran.
        if (!useEmbedding || !localLlmService.isReady()) {
            return "Cloud API summarization - Implementation pending. Thread contains important discussion about the topic."
        }

        return summarizeLocally(emailText)
    }

    /**
     * Use the local LLM to generate a summary
     */
    suspend fun summarizeLocally(emailText: String): String {
        return try {
            val result = localLlmService.generateCompletion(
                300,
                emailText
            )

            // A successful Result holding null still yields a fallback string. Failures become
            // message text instead of an ErrorResult, so callers always receive a String.
            if (result.isSuccess) {
                result.getOrNull() ?: "Failed to generate summary"
            } else {
                "Error generating summary with Local LLM: ${result.exceptionOrNull()?.message}"
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Exceptions are returned as summary text. The enclosing tool result stays a
            // SuccessResult even when generation fails.
            Log.e("SearchAndSummarizeEmail", "Local LLM summarization failed", e)
            "Failed to generate summary: ${e.message}"
        }
    }

    /**
     * Summarize a specific email thread by ID - Implements strategic compression
     */
    private suspend fun summarizeEmailThread(parameters: Map<String, Any?>): ToolOutcome {
        try {
            // Extract parameters
            val threadId = parameters["thread_id"] as? String
                ?: return ErrorResult("Missing required parameter: thread_id")
            // Any string outside high/medium/low, or a non-string value, falls back to medium,
            // which keeps 5 sentences per email. The enum in the schema lists the same three
            // values.
            val compressionLevel = parameters["compression_level"] as? String ?: "medium"

            // Fetch all emails in the thread
            val threadEmails = emailRepository.findByThreadId(threadId)
                .take(10)
                .sortedBy { it.dateEpoch }

            // findByThreadId is cut to ten rows in the order the DAO returns them, and only then
            // sorted ascending. first() and last() are therefore the oldest and newest of those
            // ten. Returning here on an empty list keeps those calls from throwing.
            if (threadEmails.isEmpty()) {
                return ErrorResult("No emails found for thread ID: $threadId")
            }

            // Number of sentences kept per email body
            val sentencesPerEmail = when (compressionLevel) {
                "high" -> 3
                "medium" -> 5
                "low" -> 7
                else -> 5
            }

            // Parse emails and compress bodies
            val parsedEmails = threadEmails.map { email ->
                val parsed = EmailTextProcessor.parseEmail(
                    from = email.fromAddress,
                    subject = email.subject,
                    body = email.snippet,
                    date = email.dateEpoch
                )

                // Apply compression by taking first N sentences
                val truncatedBody = EmailTextProcessor.splitSentences(
                    sentencesPerEmail,
                    email.snippet
                )

                // The body is replaced with the first N sentences taken from the snippet. For
                // "high", that means 3 sentences per email, whatever parseEmail produced.
                parsed.copy(snippet = truncatedBody)
            }

            val emailText = EmailTextProcessor.truncateToContextWindow(
                """
Summarize this email thread about "${threadEmails.first().subject}" (${threadEmails.size} messages).

Email Thread:
${EmailTextProcessor.joinBodies(parsedEmails)}

Provide a concise summary in this format:

**Summary:**
[2-3 sentences covering the main topic and outcome]

**Key Points:**
• [Important point 1]
• [Important point 2]
• [Important point 3]

**Action Items:** (if any)
• [Action item 1]
• [Action item 2]

**Conclusion:**
[1 sentence about the current status or next steps]

Summary:
""".trim()
            )

            val summary = summarizeThreadByTokens(emailText)

            val response = mapOf(
                "summary" to summary,
                "thread_id" to threadId,
                "thread_subject" to threadEmails.first().subject,
                "num_emails" to threadEmails.size,
                "date_range" to "${formatShortDate(threadEmails.first().dateEpoch)} - ${formatShortDate(threadEmails.last().dateEpoch)}",
                "participants" to threadEmails.map { it.fromAddress }.distinct().joinToString(", ")
            )

            return SuccessResult(response)

        } catch (e: Exception) {
            Log.e("SummarizeEmailThread", "Failed to summarize thread", e)
            return ErrorResult("Failed to summarize thread: ${e.message}")
        }
    }

    /**
     * Summarize thread with the local LLM, or return a placeholder summary
     */
    suspend fun summarizeThreadByTokens(emailText: String): String {
        val useEmbedding = settingsRepository.localLlmEnabled.first()

        if (!useEmbedding || !localLlmService.isReady()) {
            return "Email thread summary generated. Review the thread for detailed information."
        }

        return summarizeThreadLocally(emailText)
    }

    /**
     * Use the local LLM to generate a summary
     */
    suspend fun summarizeThreadLocally(emailText: String): String {
        return try {
            val result = localLlmService.generateCompletion(300, emailText)

            if (result.isSuccess) {
                result.getOrNull() ?: "Failed to generate summary"
            } else {
                "Error generating summary: ${result.exceptionOrNull()?.message}"
            }
        } catch (e: Exception) {
            Log.e("SummarizeEmailThread", "Local LLM summarization failed", e)
            "Failed to generate summary: ${e.message}"
        }
    }

    /**
     * Search for emails from specific sender/query
     * Uses semantic search with keyword and recent-email fallbacks, and optionally a local LLM summary
     */
    private suspend fun searchEmailsBySender(parameters: Map<String, Any?>): ToolOutcome {
        try {
            val query = parameters["query"] as? String
            // A null, empty or whitespace-only query lists recent emails instead. days_back is
            // ignored on that path.
            if (query.isNullOrBlank()) {
                val limitValue = (parameters["max_results"] as? Number)?.toInt() ?: 10
                return getRecentEmailsWithUnreadCount(limitValue)
            }

            // With a query the default is 5 results. The no-query path below defaults to 10 and is
            // clamped to 1..25.
            val maxResults = (parameters["max_results"] as? Number)?.toInt() ?: 5
            // The default of 365 days is 31,536,000,000 ms.
            val daysBack = (parameters["days_back"] as? Number)?.toInt() ?: 365
            // Only a real Boolean is honoured. A string such as "false" fails the cast and leaves
            // summarizing on.
            val includeSummary = parameters["summarize"] as? Boolean ?: true

            // Calculate date range
            val cutoffDate = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysBack.toLong())

            // DB state is queried; the counts are not used further
            emailRepository.getEmailCount()
            emailRepository.getEmbeddedCount()

            // Try vector search first (semantic)
            val vectorResults = embeddingService!!.searchSimilarEmails(
                query = query,
                topK = maxResults * 2, // Get more to filter by date
                threshold = 0.2f
            )

            // The vector path asks for maxResults * 2 candidates above a 0.2 similarity threshold,
            // so 5 requested means up to 10 fetched. Ids that findById cannot resolve are dropped,
            // then the date filter and take(maxResults) apply. If every candidate is older than
            // the cutoff, the list is empty and the keyword fallback is tried.
            val vectorMatches = vectorResults.mapNotNull { result ->
                emailRepository.findById(result.emailId)
            }.filter { it.dateEpoch >= cutoffDate }
                .take(maxResults)
            val matchingEmails = if (vectorMatches.isNotEmpty()) {
                vectorMatches
            } else {
                // If vector search empty, try keyword search
                Log.w("SearchEmails", "⚠️ Vector search returned empty, falling back to KEYWORD SEARCH")
                val keywordResults =
                    emailRepository.searchEmails(query, cutoffDate, maxResults)

                if (keywordResults.isEmpty()) {
                    // If keyword search also empty, return RECENT emails instead of failing
                    Log.w("SearchEmails", "⚠️ Keyword search also empty, falling back to RECENT EMAILS")
                    // This last fallback ignores the query and returns the newest emails since the
                    // cutoff. The result is still reported with emails_found true and the original
                    // query.
                    emailRepository.findRecent(cutoffDate, maxResults)
                } else {
                    keywordResults
                }
            }

            // Reached when the vector, keyword and recent lookups all come back empty. The
            // message is the same in every case.
            if (matchingEmails.isEmpty()) {
                return SuccessResult(
                    mapOf(
                        "emails_found" to false,
                        "message" to "No emails found in database. Try syncing your emails first."
                    )
                )
            }

            // Snippets are cut to 150 characters to keep each entry short; the summary prompt
            // still gets the full snippets.
            val emailsForLlm = matchingEmails.map {
                mapOf(
                    "from" to it.fromAddress,
                    "subject" to it.subject,
                    "date" to formatDate(it.dateEpoch),
                    "snippet" to it.snippet.take(150),
                    "unread" to it.isUnread,
                    "thread_id" to it.threadId
                )
            }

            // Optionally generate summary of all results
            val summary = if (includeSummary) {
                summarizeSenderEmails(query, matchingEmails)
            } else null

            val response = mapOf(
                "emails_found" to true,
                "query" to query,
                "num_emails" to matchingEmails.size,
                "emails" to emailsForLlm,
                "summary" to (summary ?: ""),
                "date_range" to "${formatDate(matchingEmails.minOf { it.dateEpoch })} - ${formatDate(matchingEmails.maxOf { it.dateEpoch })}"
            )

            return SuccessResult(response)

        } catch (e: Exception) {
            Log.e("SearchEmails", "Failed to search emails by sender", e)
            return ErrorResult("Failed to search emails: ${e.message}")
        }
    }

    /**
     * Summarize emails from a specific sender
     */
    suspend fun summarizeSenderEmails(senderQuery: String, emails: List<EmailEntity>): String {
        return try {
            // Double quotes are stripped from every field, and from the sender query in the
            // prompt, so they cannot break the quoted text. The catch fallback below uses
            // senderQuery unchanged.
            val parsedEmails = emails.map { email ->
                EmailTextProcessor.parseEmail(
                    from = email.fromAddress.replace("\"", ""), // Remove quotes
                    subject = email.subject.replace("\"", ""),
                    body = email.snippet.replace("\"", ""),
                    date = email.dateEpoch
                )
            }

            val emailText = EmailTextProcessor.truncateToContextWindow(
                """
Summarize the communication pattern with ${senderQuery.replace("\"", "")} based on ${emails.size} recent emails.

Recent Emails:
${EmailTextProcessor.joinBodies(parsedEmails)}

Provide a brief summary (2-3 sentences) covering:
- Main topics of communication
- Any recurring themes or requests
- Overall tone or urgency

Summary:
""".trim()
            )

            summarizeMultipleThreads(emailText)
        } catch (e: Exception) {
            Log.e("SearchEmails", "Failed to generate sender summary", e)
            "Recent emails from $senderQuery covering various topics. See email list for details."
        }
    }

    /**
     * Summarize multiple emails with the local LLM when enabled, or return a placeholder summary
     */
    suspend fun summarizeMultipleThreads(emailText: String): String {
        val useEmbedding = settingsRepository.localLlmEnabled.first()

        // Only the setting is checked here, not isReady(). Readiness problems surface through the
        // Result failure or the catch in summarizeSearchResultsLocally.
        if (!useEmbedding) {
            return "Multiple emails found covering various topics. Review the email list for details."
        }

        return summarizeSearchResultsLocally(emailText)
    }

    /**
     * Use the local LLM to generate a summary of search results
     */
    suspend fun summarizeSearchResultsLocally(emailText: String): String {
        return try {
            // Sender summaries pass 200 here, where both thread summaries pass 300.
            val result = localLlmService.generateCompletion(200, emailText)

            if (result.isSuccess) {
                result.getOrNull() ?: "Summary generation failed"
            } else {
                "Error generating summary: ${result.exceptionOrNull()?.message}"
            }
        } catch (e: Exception) {
            Log.e("SearchEmails", "Local LLM summary generation failed", e)
            "Summary generation failed: ${e.message}"
        }
    }

    /**
     * Get recent emails with unread count
     * Returns all recent emails without keyword filtering
     */
    suspend fun getRecentEmailsWithUnreadCount(limitValue: Int): ToolOutcome {
        // The count is clamped to 1..25, so 0 becomes 1 and 100 becomes 25.
        val limit = limitValue.coerceIn(1, 25)

        // A cutoff of 0L applies no date limit.
        val emails = emailRepository.findRecent(0L, limit)

        if (emails.isEmpty()) {
            return SuccessResult(
                mapOf(
                    "emails_found" to false,
                    "message" to "No emails found in database. Try syncing your emails first."
                )
            )
        }

        // Recent emails are listed oldest first, the reverse of the newest-first order findRecent
        // results are assumed to have elsewhere.
        val emailsForLlm = emails.sortedBy { it.dateEpoch }

        // Unread total from the database; falls back to the in-memory count if the query fails
        val unreadCount = runCatching { emailRepository.countUnread() }
            .getOrDefault(emailsForLlm.count { it.isUnread })

        val emailList = emailsForLlm.map {
            mapOf(
                "from" to it.fromAddress,
                "subject" to it.subject,
                "date" to formatDate(it.dateEpoch),
                "snippet" to it.snippet.take(150), // Limit snippet size
                "unread" to it.isUnread,
                "thread_id" to it.threadId
            )
        }

        // unread_total counts unread mail across the whole database when the query succeeds.
        // num_emails counts only the listed page.
        return SuccessResult(
            mapOf(
                "num_emails" to emailsForLlm.size,
                "unread_total" to unreadCount,
                "emails" to emailList
            )
        )
    }

    /**
     * Schema for search_and_summarize_email tool
     */
    private fun getSearchAndSummarizeParameters(): JsonObject {
        return JsonObject().apply {
            addProperty("type", "object")
            add("properties", JsonObject().apply {
                add("keywords", JsonObject().apply {
                    addProperty("type", "string")
                    addProperty("description", "Keywords to search for (sender name, subject keywords, etc.). Can be a name like 'Dana' or topic like 'budget review'")
                })
                add("days_back", JsonObject().apply {
                    addProperty("type", "number")
                    addProperty("description", "Optional: Number of days to look back (default: 30)")
                })
            })
            add("required", JsonArray().apply {
                add("keywords")
            })
        }
    }

    /**
     * Schema for summarize_email_thread tool
     */
    private fun getSummarizeThreadParameters(): JsonObject {
        return JsonObject().apply {
            addProperty("type", "object")
            add("properties", JsonObject().apply {
                add("thread_id", JsonObject().apply {
                    addProperty("type", "string")
                    addProperty("description", "The Gmail thread ID to summarize")
                })
                add("compression_level", JsonObject().apply {
                    addProperty("type", "string")
                    addProperty("description", "Optional: Compression level (high/medium/low). Default: medium")
                    add("enum", JsonArray().apply {
                        add("high")
                        add("medium")
                        add("low")
                    })
                })
            })
            add("required", JsonArray().apply {
                add("thread_id")
            })
        }
    }

    /**
     * Schema for search_emails tool
     */
    private fun getSearchEmailsParameters(): JsonObject {
        return JsonObject().apply {
            addProperty("type", "object")
            add("properties", JsonObject().apply {
                add("query", JsonObject().apply {
                    addProperty("type", "string")
                    addProperty("description", "Search term: sender name, company name, subject keywords, or content (e.g., 'Wingstop', 'Charles Schwab', 'Capital One', 'john@example.com', 'project update', 'pizza')")
                })
                add("max_results", JsonObject().apply {
                    addProperty("type", "number")
                    addProperty("description", "Optional: Maximum number of emails to return (default: 5)")
                })
                add("days_back", JsonObject().apply {
                    addProperty("type", "number")
                    addProperty("description", "Optional: Number of days to look back (default: 365)")
                })
                add("summarize", JsonObject().apply {
                    addProperty("type", "boolean")
                    addProperty("description", "Optional: Generate an AI summary of all emails (default: true)")
                })
            })
            add("required", JsonArray().apply {
                add("query")
            })
        }
    }

    companion object {
        /**
         * Format epoch timestamp to readable date/time
         */
        fun formatDate(dateEpoch: Long): String {
            // A new formatter is created on each call because SimpleDateFormat is not thread-safe.
            // Output follows the device locale and default time zone.
            val formatter = SimpleDateFormat("MMM d, yyyy h:mm a", Locale.getDefault())
            return formatter.format(Date(dateEpoch))
        }

        /**
         * Format epoch timestamp to a date without time, used for thread date ranges
         */
        private fun formatShortDate(dateEpoch: Long): String {
            // "dd" zero-pads the day, unlike the "d" in formatDate.
            val formatter = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
            return formatter.format(Date(dateEpoch))
        }
    }
}
