package app.chat2

import android.util.Log
import app.chat.MessageDao
import app.device.DeviceInfoProvider
import app.device.MotionDetector
import app.limits.TokenLimitManager
import app.embedding2.EmailEmbeddingService
import app.llm.LocalLLMService
import app.embedding2.RagService
import app.billing.MemoryManager
import app.assistant.SmsMessagesTool
import app.assistant.ToolRegistry
import com.ixrovio.rai.data.remote.RelayApiService
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ChatRepository2(
    private val apiService: RelayApiService,
    private val messageDao: MessageDao,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val motionDetector: MotionDetector,
    private val settingsRepository: SettingsRepository,
    private val conversationRepository: ConversationRepository,
    private val ragService: RagService,
    private val emailEmbeddingService: EmailEmbeddingService,
    private val toolRegistry: ToolRegistry,
    private val localLLMService: LocalLLMService,
    private val tokenLimitManager: TokenLimitManager,
    private val cloudHistory: CloudHistoryManager,
    private val memory: MemoryManager,
    private val authRepository: AuthRepository
) {
    companion object {
        private const val TAG = "ChatRepository"
        private val ACTION_TOOLS = setOf("send_email", "reply_to_email", "mark_email_read", "notification_action")

        /**
         * Appends a notice that the given tool is not available, with an explicit
         * NOTICE FOR THE USER telling them how to turn it on in Settings → Device tools.
         */
        private fun appendToolUnavailableNotice(sb: StringBuilder, toolName: String) {
            val sentence = when (toolName) {
                "messages_info" -> "Turn on Messages in Settings → Device tools to let RAI read your texts."
                "contacts_info" -> "Turn on Contacts in Settings → Device tools to let RAI read your contacts."
                else -> "Turn on this tool in Settings → Device tools to let RAI use it."
            }
            sb.append("=== $toolName (not available) ===\n")
            sb.append("NOTICE FOR THE USER (say this, in these words): $sentence\n\n")
        }

        fun sanitizeEmailBody(raw: String): String {
            var body = raw.trim()

            body = body.trim('"', '\'', '`', ' ')

            // Strips a trailing instruction clause, e.g. "See you Friday, and send it." becomes
            // "See you Friday".
            body = body.replace(
                Regex("(?:,\\s*)?\\s+and\\s+(?:make\\s+sure\\s+(?:(?:it|to)\\s+)?)?(?:sign|send|sends?|signs?)(?:\\s+(?:and\\s+(?:send|sign)|it|the\\s+email))*\\.?\\s*$", RegexOption.IGNORE_CASE),
                ""
            ).trim()
            // Strips a trailing "make sure to send …" clause through to the end of the text.
            body = body.replace(
                Regex("(?:,\\s*)?\\s*make\\s+sure\\s+(?:(?:it|to)\\s+)?(?:sign|send)(?:s|ing)?(?:\\s+\\w+)*\\.?\\s*$", RegexOption.IGNORE_CASE),
                ""
            ).trim()

            if (body.startsWith("\"") && body.endsWith("\"") ||
                body.startsWith("'") && body.endsWith("'")) {
                body = body.substring(1, body.length - 1).trim()
            }

            // The word boundary keeps bodies starting with "Sending" or "Replying". An empty
            // result means there is no usable body.
            if (Regex("^(?:reply|respond|answer|tell\\s+them|send|please\\s+(?:reply|send)|mark)\\b", RegexOption.IGNORE_CASE).containsMatchIn(body)) {
                Log.w(TAG, "⚠️ Body still looks like instruction text — discarding: '$body'")
                return ""
            }

            return body
        }
        private fun extractSenderName(raw: String): String? {
            var text = raw.trim()

            // Handles both "james's" and the plural possessive "james'".
            text = text.removeSuffix("'s").removeSuffix("'")

            text = text.removePrefix("the ").removePrefix("an ").removePrefix("a ")

            text = text.trim('"', '\'', ',', '.', '!', '?', ' ')

            // A single pass in list order, so each suffix is stripped at most once. "bob saying
            // today" becomes "bob", but "bob today saying" stays "bob today".
            for (suffix in listOf(" today", " yesterday", " this week", " as read", " saying", " with", " that")) {
                if (text.endsWith(suffix, ignoreCase = true)) {
                    text = text.substring(0, text.length - suffix.length).trim()
                }
            }

            if (text.isBlank()) return null

            val noHints = setOf("the email", "it", "him", "her", "them", "this", "that", "those", "the message",
                "the mail", "the one", "the latest", "the last")
            if (text.lowercase() in noHints) return null

            // Captures longer than 80 characters are treated as no sender hint.
            if (text.length > 80) return null

            return text
        }
        private fun extractTopic(raw: String): String? {
            // The word list and the kept-character class are lowercase only, so input must already
            // be lowercased. Uppercase letters would be blanked.
            val stripped = raw
                .replace(Regex("\\b(?:mark|reply|respond|answer|to|the|an?|my|this|that|one|email|e-mail|mail|message|note|as|read|unread|please|from|latest|last|recent|new|it|and|then|now|about|regarding)\\b"), " ")
                .replace(Regex("[^a-z0-9@._' -]"), " ")
                .replace(Regex("\\s+"), " ")
                .trim()
                .removeSuffix("'s")
                .trim(' ', '.', ',', '-')

            // Leftovers shorter than 3 or longer than 40 characters are rejected as too weak or
            // too noisy for a topic.
            return stripped.takeIf { it.length in 3..40 }
        }
        internal fun extractContactQuery(userQuery: String): Map<String, String> {
            val query = userQuery.lowercase()

            // The first pattern that yields a usable name wins, so the more specific phrasings
            // come before the catch-all last one.
            val namePatterns = listOf(
                Regex("what['']?s\\s+(.+?)['']?s\\s+(?:phone|number|email|contact|address)"),
                Regex("(?:phone|number|email|contact|address)\\s+(?:for|of)\\s+(.+?)(?:\\?|\\s+is|\\s+was|$)"),

                Regex("(?:call|text|message|email)\\s+(.+?)(?:\\?|$)"),

                Regex("find\\s+(.+?)['']?s?\\s+(?:phone|number|email|contact|address)"),

                Regex("(?:get|show|tell|give)(?:\\s+me)?\\s+(.+?)['']?s?\\s+(?:phone|number|email|contact|address|info)"),

                Regex("(?:contact|info|information)\\s+(?:for|about|on)\\s+(.+?)(?:\\?|$)"),

                Regex("(.+?)['']?s?\\s+(?:phone|number|email|contact|address|info)(?:\\s+(?:is|was|number))?")
            )

            for (pattern in namePatterns) {
                val match = pattern.find(query)
                if (match != null && match.groupValues.size > 1) {
                    var name = match.groupValues[1].trim()

                    // Removes every "'s" and apostrophe, not only trailing ones, so "o'brien"
                    // becomes "obrien".
                    name = name.replace("'s", "")
                        .replace("'", "")
                        .replace("?", "")
                        .trim()

                    // Skips captures that are only a filler word and tries the next pattern.
                    if (name.isNotEmpty() &&
                        name != "my" &&
                        name != "the" &&
                        name != "me") {
                        return mapOf("query" to name)
                    }
                }
            }

            Log.w(TAG, "⚠️ No specific contact name found in query")
            return emptyMap()
        }
        internal fun extractEmailSearchQuery(userQuery: String): Map<String, String> {
            val query = userQuery.lowercase()

            val patterns = listOf(
                Regex("(?:my\\s+)?(?:emails?|mail)\\s+from\\s+(.+?)\\s+about"),
                Regex("what'?s\\s+(?:my\\s+)?(?:emails?|mail)\\s+from\\s+(.+?)(?:\\s+about|\\?|$)"),
                Regex("(?:emails?|mail|messages?)\\s+(?:do\\s+)?i\\s+have\\s+from\\s+(.+?)(?:\\?|$)"),
                Regex("what\\s+did\\s+(.+?)\\s+(?:email|send|message|write)"),
                Regex("what\\s+(.+?)\\s+(?:emailed|sent|messaged|wrote)"),
                Regex("(?:emails?|mail|messages?)\\s+(?:from|by)\\s+(.+?)(?:\\?|$)"),
                Regex("(.+?)(?:'s|s')\\s+(?:emails?|mail|messages?)"),
                Regex("(?:show|get|find|check)\\s+(?:me\\s+)?(?:emails?|mail)\\s+(?:from|by|about)\\s+(.+?)(?:\\?|$)"),
                Regex("(?:emails?|mail|messages?)\\s+(?:about|regarding|concerning)\\s+(.+?)(?:\\?|$)"),
                Regex("summarize\\s+(.+?)\\s+(?:emails?|mail|messages?)"),
                Regex("summarize.*(?:emails?|mail)\\s+(?:from|by|about)\\s+(.+?)(?:\\?|$)")
            )

            for (pattern in patterns) {
                val match = pattern.find(query)
                if (match != null && match.groupValues.size > 1) {
                    var term = match.groupValues[1].trim()

                    term = term
                        .replace("?", "")
                        .replace("'s", "")
                        .replace("'", "")
                        .trim()

                    if (term.isNotEmpty() &&
                        term != "my" &&
                        term != "the" &&
                        term != "me" &&
                        term != "about" &&
                        term != "all" &&
                        term != "recent" &&
                        term != "new") {
                        return mapOf("query" to term)
                    }
                }
            }

            // The fallback uses the original casing and picks capitalised words not in the stop
            // set. "Did Sarah Lee email me" yields "Sarah Lee". Punctuation stuck to a word is
            // kept.
            val words = userQuery.split(" ")
            val possibleNames = words.filter { word ->
                word.length > 2 && word.first().isUpperCase() &&
                word !in setOf("What", "Whats", "What's", "Show", "Get", "Find", "Check", "Which",
                    "How", "When", "Where", "Who", "Whos", "Who's", "Why",
                    "The", "My", "Email", "Emails", "Gmail", "Summarize",
                    "Tell", "Can", "Could", "Would", "Should", "Does", "Did", "Have", "Has",
                    "Are", "Is", "Was", "Were", "Any", "All", "Give", "List",
                    "Read", "Open", "Recent", "New", "Latest")
            }

            if (possibleNames.isNotEmpty()) {
                val name = possibleNames.joinToString(" ")
                return mapOf("query" to name)
            }

            // Both branches return an empty map, meaning search all emails; only the log differs.
            if (query.contains("email") || query.contains("mail") || query.contains("gmail")) {
                Log.w(TAG, "⚠️ Email query detected but no specific search term found, will search all emails")
                return emptyMap()
            }

            Log.w(TAG, "⚠️ No email search term found in query")
            return emptyMap()
        }
        private fun buildMarkReadArgs(userQuery: String): Map<String, Any> {
            val lower = userQuery.lowercase()

            if (isBulkRequest(lower)) {
                Log.w(TAG, "⚠️ Bulk language detected — refusing to mark all emails")

                // Only the sentinel is returned, with no days_back, sender or topic, so nothing
                // gets marked.
                return mapOf("__refuse_bulk" to true)
            }

            // "yesterday" maps to 2 so the window covers yesterday and today. Unmatched wording
            // falls back to one day.
            val daysBack = when {
                lower.contains("this week") || lower.contains("past week") -> 7
                lower.contains("yesterday")                               -> 2
                lower.contains("today") || lower.contains("this morning") -> 1
                lower.contains("earlier")                                 -> 1

                else -> 1
            }

            // The lazy capture stops at a time phrase, "as read", punctuation or end of text.
            // "mark the email from john today as read" captures "john".
            val fromRegex = Regex("from\\s+(.+?)(?:\\s+(?:today|yesterday|this\\s+morning|earlier|this\\s+week|past\\s+week)\\b|\\s+as\\s+read|\\s*[?.]|$)")
            val rawSender  = fromRegex.find(lower)?.groupValues?.getOrNull(1)
            val sender     = rawSender?.let { extractSenderName(it) }

            val args = mutableMapOf<String, Any>("days_back" to daysBack)

            if (!sender.isNullOrBlank()) {
                args["sender"] = sender
            } else {
                val topic = extractTopic(lower)
                if (topic != null) {
                    args["topic"] = topic
                } else {
                    Log.w(TAG, "⚠️ No sender or topic hint in mark-read query — tool will request clarification")
                }
            }

            return args
        }
        private fun buildMessageSearchArgs(userQuery: String): LinkedHashMap<String, Any> {
            val lower = userQuery.lowercase()
            // Insertion order is kept: contact, keyword, limit, since, until.
            val args = LinkedHashMap<String, Any>()

            val contactPatterns = listOf(
                Regex("(?:messages?|texts?|sms)\\s+(?:from|with|to)\\s+(.+?)(?:\\s+about|\\s+containing|\\s+saying|\\?|$)"),
                Regex("(?:what\\s+)?(?:did|has|have)\\s+(.+?)\\s+(?:text|texted|message|messaged|sms)(?:\\s+me)?"),
                Regex("(.+?)\\s+(?:texted|messaged|sent me)"),
                Regex("(?:conversation|chat)\\s+with\\s+(.+?)(?:\\s|$)")
            )
            for (pattern in contactPatterns) {
                val match = pattern.find(lower) ?: continue
                if (match.groupValues.size > 1) {
                    val name = match.groupValues[1].trim()
                        .replace("'s", "").replace("'", "")
                        .replace(Regex("\\b(?:today|yesterday|tonight|this\\s+morning|(?:this|last|past)\\s+week)\\b"), "")
                        .trim()
                    if (name.isNotEmpty() && name != "my" && name != "the" && name != "me"
                        && name != "about" && name != "containing") {
                        args["contact"] = name
                        // The first contact pattern with a usable name wins.
                        break
                    }
                }
            }

            val keywordPatterns = listOf(
                Regex("(?:about|regarding|mentioning)\\s+(.+?)(?:\\s+from|\\s+with|$)"),
                Regex("containing\\s+['\"]?(.+?)['\"]?(?:\\s|$)"),
                Regex("saying\\s+['\"]?(.+?)['\"]?(?:\\s|$)")
            )
            for (pattern in keywordPatterns) {
                val match = pattern.find(lower) ?: continue
                if (match.groupValues.size > 1) {
                    val keyword = match.groupValues[1].trim().replace("\"", "").replace("'", "").trim()
                    // Keywords of one or two characters are ignored and the next pattern is tried.
                    if (keyword.length > 2) { args["keyword"] = keyword; break }
                }
            }

            val messagingApps = SmsMessagesTool.getMessagingApps()

            val quantityMatch = Regex("\\b(?:last|latest|newest|most\\s+recent|recent)\\s+(?:\\w+\\s+)?(texts?|sms|messages?)\\b")
                .find(userQuery.lowercase(java.util.Locale.ROOT))
            if (quantityMatch != null) {
                // Only the plural forms "texts" and "messages" ask for several results. "sms" ends
                // in s but counts as one. A count in the query is skipped by the optional word, so
                // "last 3 texts" gives 5 and "latest text" gives 1.
                val wantsMultiple = quantityMatch.groupValues[1].endsWith("s") && quantityMatch.groupValues[1] != "sms"
                args["limit"] = if (wantsMultiple) 5 else 1
            }

            val now = Calendar.getInstance()
            val dateRange: Pair<Long, Long?>? = run {
                val q = userQuery.lowercase(java.util.Locale.ROOT)
                // Works on a clone so that `now` keeps the current time for the week range.
                val todayStart = now.clone() as Calendar
                todayStart.set(Calendar.HOUR_OF_DAY, 0)
                todayStart.set(Calendar.MINUTE, 0)
                todayStart.set(Calendar.SECOND, 0)
                todayStart.set(Calendar.MILLISECOND, 0)
                when {
                    // Checked in order, so a query naming both "today" and "yesterday" gets
                    // today's range.
                    Regex("\\btoday\\b|\\bthis morning\\b|\\btonight\\b").containsMatchIn(q) ->
                        Pair(todayStart.timeInMillis, null)
                    Regex("\\byesterday\\b").containsMatchIn(q) ->
                        Pair(todayStart.timeInMillis - 86_400_000L, todayStart.timeInMillis)
                    Regex("\\b(this|past|last) week\\b").containsMatchIn(q) ->
                        Pair(now.timeInMillis - 7 * 86_400_000L, null)
                    else -> null
                }
            }
            if (dateRange != null) {
                val (since, until) = dateRange
                args["since"] = since
                if (until != null) args["until"] = until
            }

            return args
        }
        internal fun extractArgs(userQuery: String): LinkedHashMap<String, Any> {
            return CommandParser.parseCommand(userQuery)
        }
    }

    @Volatile private var activeRequestId: String? = null

    private val _state = MutableStateFlow<ChatState?>(null)
    val state: StateFlow<ChatState?> = _state.asStateFlow()
    private val _status = MutableStateFlow<String?>(null)
    val status: StateFlow<String?> = _status.asStateFlow()

    private data class LruEntry(val value: String, val timestamp: Long)
    /**
     * Access-ordered map (third argument true), so get() also moves an entry to the end. Inserting
     * the 51st entry evicts the least recently used one, capping the cache at 50. The synchronized
     * wrapper does not guard iteration, so callers must hold the map's lock while iterating.
     */
    private val lruCache = object : LinkedHashMap<String, LruEntry>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, LruEntry>?): Boolean {
            return size > 50
        }
    }.let { java.util.Collections.synchronizedMap(it) }
    private val pendingReplies = ConcurrentHashMap<String, kotlinx.coroutines.CompletableDeferred<String>>()
}
