/*
 * Turns a user's chat text into a model reply. Regex parsers turn the text into tool arguments,
 * and the device, email and messaging tools run through the registry. Their results, memories,
 * history and context are then assembled into one message list, sent whole or streamed to the
 * relay or handed to an on-device model, and both sides of the turn are stored through the DAO.
 * The one piece of state shared across turns is pendingReplies: recordReplyStatuses stores an
 * ambiguous email match there after the tools run, and resolveReply uses it on the next turn of
 * the same conversation, within five minutes. sendMessage keeps this order: store the user row,
 * run the tools, gather context in parallel, build the request, get the reply, store it, then
 * start indexing and titling in the background.
 */
package app.chat2

import android.util.Log
import app.chat.MessageDao
import app.speech.DeviceInfoCollector
import app.speech.ActivityRecognitionManager
import app.billing.TokenLimitManager
import app.embedding2.EmailEmbeddingService
import app.embedding2.LocalLlmService
import app.embedding2.RagService
import app.billing.MemoryManager
import app.assistant.SmsMessagesTool
import app.assistant.ToolRegistry
import app.assistant.ToolExecution
import app.assistant.ErrorResult
import app.assistant.NotAvailableResult
import app.assistant.SuccessResult
import app.assistant.ToolOutcome
import app.auth.RetryInterceptor
import app.embedding2.NoResponseException
import app.embedding2.SearchEmailsJob
import app.inference.ModelMemoryException
import app.speech.AppContextHolder
import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.ChatRequest
import com.ixrovio.rai.data.models.ConversationEntity
import com.ixrovio.rai.data.models.DeviceContext
import com.ixrovio.rai.data.models.FollowUps
import com.ixrovio.rai.data.models.ImageEditRequest
import com.ixrovio.rai.data.models.ImageGenerateRequest
import com.ixrovio.rai.data.models.Message
import com.ixrovio.rai.data.models.MessageEntity
import com.ixrovio.rai.data.models.OfflineAnswer
import com.ixrovio.rai.data.models.StoredContentCodec
import com.ixrovio.rai.data.remote.RelayApiService
import com.google.gson.Gson
import java.io.IOException
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Holds no message storage of its own: rows are written through messageDao, conversations are
 * touched and titled through conversationRepository, and cloudHistory.launchLocalUpdate is called
 * after each stored turn. The instance state is limited to the flows, the LRU map and the two
 * concurrent maps declared below.
 */
class ChatRepository2(
    private val apiService: RelayApiService,
    internal val messageDao: MessageDao,
    private val deviceInfoProvider: DeviceInfoCollector,
    private val motionDetector: ActivityRecognitionManager,
    private val settingsRepository: ChatSettingsRepository,
    internal val conversationRepository: ConversationRepository,
    internal val ragService: RagService,
    private val emailEmbeddingService: EmailEmbeddingService,
    private val toolRegistry: ToolRegistry,
    private val localLLMService: LocalLlmService,
    private val tokenLimitManager: TokenLimitManager,
    private val cloudHistory: CloudHistoryRepository,
    private val memory: MemoryManager,
    private val authRepository: AuthRepository
) {
    /**
     * Text parsers that use no instance state. Most of the regexes are written in lowercase
     * without IGNORE_CASE, so the instance methods lowercase the query before passing it in. Each
     * parser returns an argument map for one tool name, and an empty map when it finds nothing
     * usable.
     */
    companion object {
        /**
         * Only the companion's log calls use this tag. The instance methods pass the literal
         * "ChatRepository", which has the same value.
         */
        private const val TAG = "ChatRepository"
        // Tools that mutate user state (send mail, mark read, trigger a notification action).
        val ACTION_TOOLS = setOf("send_email", "reply_to_email", "mark_email_read", "notification_action")

        /**
         * Appends a notice that the given tool is not available, with an explicit
         * NOTICE FOR THE USER telling them how to turn it on in Settings → Device tools.
         */
        private fun appendToolUnavailableNotice(sb: StringBuilder, toolName: String) {
            // Only the messages and contacts tools get a tool-specific sentence. Any other name
            // gets the generic sentence that points to the same settings screen.
            val sentence = when (toolName) {
                "messages_info" -> "Turn on Messages in Settings → Device tools to let RAI read your texts."
                "contacts_info" -> "Turn on Contacts in Settings → Device tools to let RAI read your contacts."
                else -> "Turn on this tool in Settings → Device tools to let RAI use it."
            }
            // The header follows the same "=== name ===" form that deviceBlock uses for successful
            // and failed results, so the model sees one consistent layout.
            sb.append("=== $toolName (not available) ===\n")
            // deviceBlock's all-unavailable instructions tell the model to repeat "the notice
            // above", so this NOTICE line is the text the user ends up hearing.
            sb.append("NOTICE FOR THE USER (say this, in these words): $sentence\n\n")
        }

        /**
         * Cleans up a dictated email body by cutting trailing instructions aimed at the assistant.
         * Example: the input "Thanks, see you Monday and send it" (with surrounding quotes) loses
         * its quotes, then the first regex removes " and send it", which leaves "Thanks, see you
         * Monday". The result is an empty string when the text still starts like a command.
         */
        fun sanitizeEmailBody(raw: String): String {
            var body = raw.trim()

            // trim(chars) strips any run of these characters from both ends independently, so an
            // unmatched leading or trailing quote is dropped too.
            body = body.trim('"', '\'', '`', ' ')

            // Cuts a tail such as ", and make sure to sign and send." or " and sign it" at the end
            // of the text. The optional comma and the repeated "and send", "it" and "the email"
            // words let one match take the whole closing clause.
            body = body.replace(
                Regex("(?:,\\s*)?\\s+and\\s+(?:make\\s+sure\\s+(?:(?:it|to)\\s+)?)?(?:sign|send|sends?|signs?)(?:\\s+(?:and\\s+(?:send|sign)|it|the\\s+email))*\\.?\\s*$", RegexOption.IGNORE_CASE),
                ""
            ).trim()
            // Covers tails with no leading "and", such as "make sure it sends" or "make sure to
            // send it". The trailing (\s+\w+)* means every word after "send" or "sign" up to the
            // end is removed as well.
            body = body.replace(
                Regex("(?:,\\s*)?\\s*make\\s+sure\\s+(?:(?:it|to)\\s+)?(?:sign|send)(?:s|ing)?(?:\\s+\\w+)*\\.?\\s*$", RegexOption.IGNORE_CASE),
                ""
            ).trim()

            // Removing the tail can leave a body that is wrapped in one pair of matching quotes.
            // Exactly one enclosing pair is peeled off here.
            if (body.startsWith("\"") && body.endsWith("\"") ||
                body.startsWith("'") && body.endsWith("'")) {
                body = body.substring(1, body.length - 1).trim()
            }

            // A body that begins with reply, send, mark and similar verbs is treated as leftover
            // instruction text. Returning an empty string matters because parseReplyCommand only
            // sets "body" when the text is non-blank, so the tool receives no body at all rather
            // than the command.
            if (Regex("^(?:reply|respond|answer|tell\\s+them|send|please\\s+(?:reply|send)|mark)\\b", RegexOption.IGNORE_CASE).containsMatchIn(body)) {
                Log.w(TAG, "⚠️ Body still looks like instruction text — discarding: '$body'")
                return ""
            }

            return body
        }
        /**
         * Normalises a captured sender phrase. Example: "the latest" becomes "latest" once the
         * prefix is removed, and "latest" is in noHints, so the result is null. Likewise "bob's"
         * becomes "bob". The prefix removal is case-sensitive, so callers pass lowercased text.
         */
        private fun extractSenderName(raw: String): String? {
            var text = raw.trim()

            // Removes a possessive "'s" first, then a bare trailing apostrophe, so both "james's"
            // and "james'" become "james".
            text = text.removeSuffix("'s").removeSuffix("'")

            // The three removals run one after another, so at most one leading article is
            // expected. "a " only matches when followed by a space, which keeps names like "alex"
            // intact.
            text = text.removePrefix("the ").removePrefix("an ").removePrefix("a ")

            text = text.trim('"', '\'', ',', '.', '!', '?', ' ')

            // Each suffix is checked once, in list order, and is cut together with the whitespace
            // before it. For example "ann as read" becomes "ann".
            for (suffix in listOf(" today", " yesterday", " this week", " as read", " saying", " with", " that")) {
                if (text.endsWith(suffix, ignoreCase = true)) {
                    text = text.substring(0, text.length - suffix.length).trim()
                }
            }

            if (text.isBlank()) return null

            // The words that point back to an email rather than naming a sender are compared after
            // lowercasing. "It" or "The Email" therefore also returns null, and the caller falls
            // back to extractTopic.
            val noHints = setOf("the email", "it", "him", "her", "them", "this", "that", "those", "the message",
                "the mail", "the one", "the latest", "the last", "email", "message", "mail", "one", "latest", "last")
            if (text.lowercase() in noHints) return null

            // A phrase longer than 80 characters is taken as a captured sentence rather than a
            // name, and null is returned.
            if (text.length > 80) return null

            return text
        }
        /**
         * Produces a keyword hint by blanking filler words and any character outside lowercase
         * letters, digits and a few symbols. Example: "mark the invoice email as read" loses mark,
         * the, email, as and read, leaving "invoice" (7 characters), which is returned. Uppercase
         * letters fall outside the character class, so callers pass lowercase text.
         */
        private fun extractTopic(raw: String): String? {
            val stripped = raw
                .replace(Regex("\\b(?:mark|reply|respond|answer|to|the|an?|my|this|that|one|email|e-mail|mail|message|note|as|read|unread|please|from|latest|last|recent|new|it|and|then|now|about|regarding)\\b"), " ")
                .replace(Regex("[^a-z0-9@._' -]"), " ")
                .replace(Regex("\\s+"), " ")
                .trim()
                .removeSuffix("'s")
                .trim(' ', '.', ',', '-')

            // Fragments shorter than 3 or longer than 40 characters give null, so a stray letter
            // is never sent as a topic.
            return stripped.takeIf { it.length in 3..40 }
        }
        /**
         * Finds the contact name in a lookup request. Example: "What's Sarah's phone number?" is
         * lowercased, the first pattern captures "sarah" between "what's" and "'s phone", and the
         * result is {"query": "sarah"}. Patterns run from most specific to the catch-all "<name>'s
         * phone" form.
         */
        internal fun extractContactQuery(userQuery: String): Map<String, String> {
            val query = userQuery.lowercase()

            val namePatterns = listOf(
                Regex("what['']?s\\s+(.+?)['']?s\\s+(?:phone|number|email|contact|address)"),
                Regex("(?:phone|number|email|contact|address)\\s+(?:for|of)\\s+(.+?)(?:\\?|\\s+is|\\s+was|$)"),

                Regex("(?:call|text|message|email)\\s+(.+?)(?:\\?|$)"),

                Regex("find\\s+(.+?)['']?s?\\s+(?:phone|number|email|contact|address)"),

                Regex("(?:get|show|tell|give)(?:\\s+me)?\\s+(.+?)['']?s?\\s+(?:phone|number|email|contact|address|info)"),

                Regex("(?:contact|info|information)\\s+(?:for|about|on)\\s+(.+?)(?:\\?|$)"),

                Regex("(.+?)['']?s?\\s+(?:phone|number|email|contact|address|info)(?:\\s+(?:is|was|number))?")
            )

            // The first pattern whose capture survives cleanup wins. If a capture cleans down to
            // "my", "the", "me" or nothing, the loop moves on to the next pattern instead of
            // stopping.
            for (pattern in namePatterns) {
                val match = pattern.find(query)
                if (match != null && match.groupValues.size > 1) {
                    var name = match.groupValues[1].trim()

                    // Every "'s", apostrophe and question mark is removed anywhere in the capture,
                    // not only at the end.
                    name = name.replace("'s", "")
                        .replace("'", "")
                        .replace("?", "")
                        .trim()

                    if (name.isNotEmpty() &&
                        name != "my" &&
                        name != "the" &&
                        name != "me") {
                        return mapOf("query" to name)
                    }
                }
            }

            // An empty map means contacts_info runs with no query argument.
            Log.w(TAG, "⚠️ No specific contact name found in query")
            return emptyMap()
        }
        /**
         * Pulls a sender or subject term for search_emails. Example: "emails from Alice about the
         * budget" matches the first pattern and yields {"query": "alice"}. The term stays
         * lowercased because matching runs on the lowercased query.
         */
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

            // Sender patterns come before the about/regarding patterns. In "emails from bob about
            // rent" the sender "bob" therefore wins over the topic "rent".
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

            // Fallback on the original-case text: every word longer than two characters that
            // starts with a capital letter and is not in the stop set counts as part of a name.
            // Example: "Did Priya write back?" gives "Priya". Punctuation attached to a word is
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

            // Both remaining branches return an empty map, so the search tool runs with no query.
            // Only the log line differs.
            if (query.contains("email") || query.contains("mail") || query.contains("gmail")) {
                Log.w(TAG, "⚠️ Email query detected but no specific search term found, will search all emails")
                return emptyMap()
            }

            Log.w(TAG, "⚠️ No email search term found in query")
            return emptyMap()
        }
        /**
         * Builds the arguments for mark_email_read. Example: "mark the email from Dana today as
         * read" has no bulk words, so days_back is 1 because of "today". fromRegex captures "dana"
         * up to " today", extractSenderName keeps it, and the result is {days_back: 1, sender:
         * "dana"}.
         */
        private fun buildMarkReadArgs(userQuery: String): Map<String, Any> {
            val lower = userQuery.lowercase()

            // The "__refuse_bulk" sentinel is checked by runTools, which records an ErrorResult
            // and skips the tool, so no mass mark-as-read is attempted.
            if (isBulkRequest(lower)) {
                Log.w(TAG, "⚠️ Bulk language detected — refusing to mark all emails")

                return mapOf("__refuse_bulk" to true)
            }

            // The first matching phrase wins. "this week" is checked before "yesterday", so text
            // containing both gets 7. Yesterday maps to 2 days, and anything else, including no
            // time word, falls back to 1.
            val daysBack = when {
                lower.contains("this week") || lower.contains("past week") -> 7
                lower.contains("yesterday")                               -> 2
                lower.contains("today") || lower.contains("this morning") -> 1
                lower.contains("earlier")                                 -> 1

                else -> 1
            }

            // The capture ends at a time phrase, at " as read", at a question mark or period, or
            // at the end of the text. That leaves only the sender words for extractSenderName.
            val fromRegex = Regex("from\\s+(.+?)(?:\\s+(?:today|yesterday|this\\s+morning|earlier|this\\s+week|past\\s+week)\\b|\\s+as\\s+read|\\s*[?.]|$)")
            val rawSender  = fromRegex.find(lower)?.groupValues?.getOrNull(1)
            val sender     = rawSender?.let { extractSenderName(it) }

            val args = mutableMapOf<String, Any>("days_back" to daysBack)

            // A sender takes precedence. A topic is only derived when no usable sender was found,
            // and when neither is found the map holds only days_back.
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
        /**
         * Builds the arguments for messages_info in a LinkedHashMap, so keys appear in the order
         * contact, keyword, limit, since, until. Example: "texts from mom yesterday" captures "mom
         * yesterday", the time word is removed to give contact "mom", and the date step sets since
         * to local midnight minus one day and until to local midnight.
         */
        private fun buildMessageSearchArgs(userQuery: String): LinkedHashMap<String, Any> {
            val lower = userQuery.lowercase()
            val args = LinkedHashMap<String, Any>()

            val contactPatterns = listOf(
                Regex("(?:messages?|texts?|sms)\\s+(?:from|with|to)\\s+(.+?)(?:\\s+about|\\s+containing|\\s+saying|\\?|$)"),
                Regex("(?:what\\s+)?(?:did|has|have)\\s+(.+?)\\s+(?:text|texted|message|messaged|sms)(?:\\s+me)?"),
                Regex("(.+?)\\s+(?:texted|messaged|sent me)"),
                Regex("(?:conversation|chat)\\s+with\\s+(.+?)(?:\\s|$)")
            )
            // The first pattern that gives an acceptable name sets "contact", and break stops the
            // remaining patterns from overwriting it.
            for (pattern in contactPatterns) {
                val match = pattern.find(lower) ?: continue
                if (match.groupValues.size > 1) {
                    val name = match.groupValues[1].trim()
                        .replace("'s", "").replace("'", "")
                        .replace(Regex("\\b(?:today|yesterday|tonight|this\\s+morning|(?:this|last|past)\\s+week)\\b"), "")
                        .trim()
                    // The same filler rejections as the other parsers, plus "about" and
                    // "containing", which the first pattern can capture when no name is present.
                    if (name.isNotEmpty() && name != "my" && name != "the" && name != "me"
                        && name != "about" && name != "containing") {
                        args["contact"] = name
                        break
                    }
                }
            }

            val keywordPatterns = listOf(
                Regex("(?:about|regarding|mentioning)\\s+(.+?)(?:\\s+from|\\s+with|$)"),
                Regex("containing\\s+['\"]?(.+?)['\"]?(?:\\s|$)"),
                Regex("saying\\s+['\"]?(.+?)['\"]?(?:\\s|$)")
            )
            // A keyword must be longer than two characters. The first pattern that produces one
            // wins.
            for (pattern in keywordPatterns) {
                val match = pattern.find(lower) ?: continue
                if (match.groupValues.size > 1) {
                    val keyword = match.groupValues[1].trim().replace("\"", "").replace("'", "").trim()
                    if (keyword.length > 2) { args["keyword"] = keyword; break }
                }
            }

            val messagingApps = SmsMessagesTool.getMessagingApps()

            // Sets how many messages are wanted. "last texts" captures the plural "texts" and
            // gives a limit of 5, while "last text" gives 1. "sms" ends in "s" but is excluded, so
            // "latest sms" also gives 1.
            val quantityMatch = Regex("\\b(?:last|latest|newest|most\\s+recent|recent)\\s+(?:\\w+\\s+)?(texts?|sms|messages?)\\b")
                .find(userQuery.lowercase(java.util.Locale.ROOT))
            if (quantityMatch != null) {
                val wantsMultiple = quantityMatch.groupValues[1].endsWith("s") && quantityMatch.groupValues[1] != "sms"
                args["limit"] = if (wantsMultiple) 5 else 1
            }

            // Calendar.getInstance uses the device's default time zone, so "today" and "yesterday"
            // start at local midnight.
            val now = Calendar.getInstance()
            val dateRange: Pair<Long, Long?>? = run {
                val q = userQuery.lowercase(java.util.Locale.ROOT)
                val todayStart = now.clone() as Calendar
                todayStart.set(Calendar.HOUR_OF_DAY, 0)
                todayStart.set(Calendar.MINUTE, 0)
                todayStart.set(Calendar.SECOND, 0)
                todayStart.set(Calendar.MILLISECOND, 0)
                when {
                    // The first match wins. Today and tonight give an open-ended range from
                    // midnight. Yesterday gives the 86,400,000 ms (24 h) window ending at
                    // midnight. Week phrases give a rolling seven days back from now rather than
                    // from midnight.
                    Regex("\\btoday\\b|\\bthis morning\\b|\\btonight\\b").containsMatchIn(q) ->
                        Pair(todayStart.timeInMillis, null)
                    Regex("\\byesterday\\b").containsMatchIn(q) ->
                        Pair(todayStart.timeInMillis - 86_400_000L, todayStart.timeInMillis)
                    Regex("\\b(this|past|last) week\\b").containsMatchIn(q) ->
                        Pair(now.timeInMillis - 7 * 86_400_000L, null)
                    else -> null
                }
            }
            // "until" is only added for the closed yesterday window. Open ranges carry "since"
            // alone.
            if (dateRange != null) {
                val (since, until) = dateRange
                args["since"] = since
                if (until != null) args["until"] = until
            }

            return args
        }
        /**
         * notification_action is the only tool whose arguments come from CommandParser. The
         * LinkedHashMap it returns is passed to the tool unchanged.
         */
        internal fun extractArgs(userQuery: String): LinkedHashMap<String, String> {
            return CommandParser.parseCommand(userQuery)
        }

        /**
         * Detects requests aimed at many emails at once, such as "mark all as read", "reply to
         * all" or "every unread". The patterns are lowercase with no flag, so callers pass
         * lowercased text.
         */
        private fun isBulkRequest(text: String): Boolean {
            val patterns = listOf(
                Regex("\\b(?:all|every|each|everyone|everybody|all\\s+the|every\\s+single)\\s+(?:email|emails|mail|message|messages|unread|inbox)\\b"),
                Regex("\\breply\\s+to\\s+all\\b"),
                Regex("\\bmark\\s+all\\b")
            )
            return patterns.any { it.containsMatchIn(text) }
        }
    }

    @Volatile private var activeRequestId: String? = null

    /**
     * Each mutable flow is exposed through asStateFlow, so collectors can read it but cannot emit
     * into it.
     */
    private val _state = MutableStateFlow<Any?>(null)
    val state: StateFlow<Any?> = _state.asStateFlow()
    private val _status = MutableStateFlow<String?>(null)
    val status: StateFlow<String?> = _status.asStateFlow()

    /**
     * The timestamp travels with each cached value so a reader can judge its age.
     */
    private data class LruEntry(val value: String, val timestamp: Long)
    /**
     * The third constructor argument, true, orders entries by access, so removeEldestEntry drops
     * the least recently read entry once a 51st entry is added. The map is wrapped in
     * synchronizedMap for access from several threads, and iterating it still needs a manual lock
     * on the wrapper.
     */
    private val lruCache = object : LinkedHashMap<String, LruEntry>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, LruEntry>?): Boolean {
            return size > 50
        }
    }.let { java.util.Collections.synchronizedMap(it) }
    @Volatile
    private var currentTopic: String? = null

    private val _isGenerating = MutableStateFlow(false)
    val isGenerating: StateFlow<Boolean> = _isGenerating.asStateFlow()

    private val _toolStatus = MutableStateFlow<String?>(null)
    val toolStatus: StateFlow<String?> = _toolStatus.asStateFlow()

    /** A prompt waiting to be offered in the chat (cleared when it is sent). */
    val pendingPrompt = MutableStateFlow<String?>(null)

    /** The conversations the chat sidebar lists. */
    val sidebar get() = conversationRepository.conversationDao.observeAll()

    private val pendingSends = ConcurrentHashMap<String, String>()

    /**
     * Holds one pending email choice per conversation id. recordReplyStatuses writes it and
     * resolveReply reads and removes it. ConcurrentHashMap is used because turns run in
     * IO-dispatcher coroutines.
     */
    private val pendingReplies = ConcurrentHashMap<String, PendingDisambiguation>()

    /**
     * Parses a reply request in one of two forms. Colon form: "Reply to Bob's email: Sounds good"
     * gives sender "bob" and body "Sounds good", with include_signature always true. Free form:
     * "reply to Ann saying Running late" finds the sender through from/to and the body after
     * "saying". The free form sets include_signature to false when opt-out words appear.
     */
    private fun parseReplyCommand(query: String): Map<String, Any> {
        val originalQuery = query
        val lower = query.lowercase()

        // Bulk replies are refused before any parsing through the same sentinel that runTools
        // checks.
        if (isBulkRequest(lower)) {
            Log.w("ChatRepository", "⚠️ Bulk language detected — refusing bulk reply")
            return mapOf("__refuse_bulk" to true)
        }

        // The colon form is used only when the colon is neither the first nor the last character,
        // so at least one character comes before it and one after it. The same index splits both
        // the lowercased and the original text.
        val colon = query.indexOf(':')
        if (colon > 0 && colon < query.length - 1) {
            val beforeColon = lower.substring(0, colon)
            var senderName: String? = null
            // The lazy capture, the optional possessive and the optional noun let "reply to the
            // email from ann" and "reply to ann's message" both capture "ann".
            val prefix = Pattern.compile(
                "\\b(?:reply|respond|answer)\\s+to\\s+(?:the\\s+)?(?:email\\s+from\\s+|mail\\s+from\\s+)?(.+?)(?:'s|’s)?(?:\\s+(?:email|e-mail|mail|message|note))?\\s*\$"
            )
            val prefixMatch = prefix.matcher(beforeColon)
            if (prefixMatch.find()) senderName = extractSenderName(prefixMatch.group(1))

            // The body is cut from the original text, not the lowercased one, so the user's
            // capitalisation reaches the email.
            val body = sanitizeEmailBody(query.substring(colon + 1))
            val extracted = mutableMapOf<String, Any>("include_signature" to true)
            if (senderName != null) extracted["sender"] = senderName
            else extractTopic(beforeColon)?.let { extracted["topic"] = it }
            if (body.isNotBlank()) extracted["body"] = body
            return extracted
        }

        // "from" is tried before "to". In "reply to the mail from Ann saying hi" the to pattern
        // would capture "the mail from ann", so checking from first yields "ann".
        val fromMatcher = Pattern.compile(
            "\\bfrom\\s+(.+?)(?:\\s+(?:saying|tell(?:ing)?(?:\\s+(?:him|her|them))?|with(?:\\s+a)?(?:\\s+message)?|that|asking|about)\\b|\\s*[?.]|$)"
        ).matcher(lower)
        val toMatcher = Pattern.compile(
            "\\bto\\s+(.+?)(?:\\s+(?:saying|tell(?:ing)?(?:\\s+(?:him|her|them))?|with(?:\\s+a)?(?:\\s+message)?|that|asking|about)\\b|\\s*[?.]|$)"
        ).matcher(lower)
        val senderRaw = when {
            fromMatcher.find() -> fromMatcher.group(1)
            toMatcher.find() -> toMatcher.group(1)
            else -> null
        }
        val senderName2 = senderRaw?.let { extractSenderName(it) }

        val msgIdx = Pattern.compile(
            "(?:saying|tell(?:ing)?\\s+(?:him|her|them)|with\\s+(?:a|the)\\s+message(?:\\s+of)?)\\s+",
            Pattern.CASE_INSENSITIVE
        ).matcher(originalQuery)
        val bodyStart = if (msgIdx.find()) originalQuery.substring(msgIdx.end()) else ""
        val cleanedBody = sanitizeEmailBody(bodyStart)
        // Any opt-out phrase anywhere in the text, such as "no signature" or "don't sign", turns
        // the signature off.
        val includeSig = !Pattern.compile(
            "\\b(?:no\\s+signature|without\\s+(?:my\\s+)?(?:signature|signing)|don'?t\\s+sign|skip\\s+signature)\\b",
            Pattern.CASE_INSENSITIVE
        ).matcher(originalQuery).find()

        val extracted = mutableMapOf<String, Any>("include_signature" to includeSig)
        if (!senderName2.isNullOrBlank()) extracted["sender"] = senderName2
        else extractTopic(lower.removeSuffix(" saying").removeSuffix(" telling"))?.let { extracted["topic"] = it }
        if (cleanedBody.isNotBlank()) extracted["body"] = cleanedBody
        return extracted
    }

    /**
     * Builds the send_email arguments. A recipient address is required, and it must follow a send
     * verb, an email noun and "to" or "for". Example: "Send an email to <address> saying Lunch at
     * noon" gives the lowercased address as "to" and "Lunch at noon" as the body, recovered from
     * the original text.
     */
    private fun parseSendCommand(query: String): Map<String, Any> {
        val params = mutableMapOf<String, Any>()

        val toEmailPattern = Pattern.compile(
            "(?:send|compose|write|draft).*(?:email|mail|message).*(?:to|for)\\s+([a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,})"
        )
        // Matching runs on lowercased text, so the stored recipient address is always lowercase.
        val toMatcher = toEmailPattern.matcher(query.lowercase(Locale.ROOT))
        if (toMatcher.find() && toMatcher.groupCount() > 0) {
            params["to"] = toMatcher.group(1) ?: ""
        } else {
            android.util.Log.w("ChatRepository", "⚠️ No email recipient found in query")
            // An empty map still reaches the tool in runTools. The tool is expected to report the
            // missing recipient.
            return emptyMap()  // Can't send without recipient
        }

        // Extract subject if present
        val subjectPattern = Pattern.compile("(?:with\\s+subject|subject:?)\\s+['\"]?(.+?)['\"]?\\s+(?:saying|and|$)")
        // The subject is matched on the lowercased text but sliced from the original at the same
        // offsets, which keeps its case. It is only found when followed by " saying", " and" or
        // the end of the text.
        val subjectMatcher = subjectPattern.matcher(query.lowercase(Locale.ROOT))
        if (subjectMatcher.find() && subjectMatcher.groupCount() > 0) {
            val rawSubject = query.substring(subjectMatcher.start(1), subjectMatcher.end(1))
            params["subject"] = rawSubject.trim()
        }

        // Extract body/message
        val bodyPatterns = listOf(
            Regex("(?:saying|tell them|message:|body:)\\s+['\"]?(.+?)['\"]?$"),
            Regex("(?:saying|tell them)\\s+(.+)$")
        )

        // The first pattern that matches supplies the body. Quotes are stripped, the cleaned text
        // is searched for in the original, and when it is found that original-case slice is used.
        // When stripping changed the text so it can no longer be found, the lowercased text is
        // used as it is.
        for (pattern in bodyPatterns) {
            val matchResult = pattern.find(query.lowercase(Locale.ROOT))
            if (matchResult != null && matchResult.groupValues.size > 1) {
                val extractedBody = matchResult.groupValues[1].trim()
                    .replace("\"", "")
                    .replace("'", "")
                    .trim()
                // Use case-insensitive search to find it in original query
                val index = query.lowercase(Locale.ROOT).indexOf(extractedBody.lowercase(Locale.ROOT))
                if (index >= 0) {
                    params["body"] = query.substring(index, index + extractedBody.length)
                } else {
                    params["body"] = extractedBody
                }
                break
            }
        }

        return params
    }

    /**
     * Converts a stored message into request content. An assistant message with an image
     * attachment becomes a text placeholder; other assistant text has the offline tag
     * stripped before the content is built with its attachments.
     */
    private fun buildRequestContent(entity: MessageEntity): Any {
        // Attachment.fromJson may return null, in which case the "any image" test is not true and
        // the plain path is taken.
        val attachments = Attachment.fromJson(entity.attachments)
        if (entity.role == "assistant" && attachments?.any { it.kind == Attachment.Kind.IMAGE } == true) {
            // Non-blank content becomes a caption, so content "a red fox" turns into ": a red fox"
            // inside the bracketed placeholder. Blank content adds nothing.
            val caption = entity.content.ifBlank { null }?.let { ": $it" }.orEmpty()
            return "[RAI generated an image$caption]"
        }
        // Only assistant text goes through OfflineAnswer.strip. User text is sent exactly as
        // stored.
        val text = if (entity.role == "assistant") OfflineAnswer.strip(entity.content) else entity.content
        return Attachment.requestContent(text, attachments)
    }

    /**
     * Maps an on-device failure to reply text. For memory errors it quotes the message up to its
     * first period: "Model needs 4 GB. Free memory" shows as "(Model needs 4 GB)". A null message
     * shows "not enough memory".
     */
    private fun errorMessage(t: Throwable): String = when (t) {
        is NoResponseException ->
            "Sorry, no on-device model is downloaded yet. Get one in Settings → On-device AI, or pick a cloud model."
        is OutOfMemoryError, is ModelMemoryException ->
            "Sorry, the on-device model couldn't answer (${t.message?.substringBefore('.') ?: "not enough memory"}). Try a smaller model, or pick a cloud model."
        else ->
            "Sorry, the on-device model hit an error. Try again, or pick a cloud model."
    }

    /** Generates the reply to [userMessage] as a flow that runs on the IO dispatcher. */
    fun sendMessage(
        userMessage: String,
        conversationId: String?,
        temperature: Double? = null,
        fastPath: Boolean = false,
        saveUserMessage: Boolean = true,
        attachments: List<Attachment>,
        systemContext: String? = null,
        regenerate: Boolean = false,
        model: ChatModel? = null,
        allowTools: Boolean = true,
    ): Flow<String> = flow {
        // The flow emits exactly one string, the email context block or an empty string when
        // retrieval found nothing or failed.
        emit(retrieveEmailContext(userMessage, fastPath).orEmpty())
    }.flowOn(Dispatchers.IO)

    /**
     * Retrieves the emails most relevant to [query] and formats them as a context block,
     * or returns null when none match or retrieval fails.
     */
    suspend fun retrieveEmailContext(query: String, fastPath: Boolean): String? {
        // The fast path asks SearchEmailsJob for 2 hits cut to 250 characters each. Otherwise it
        // asks for 6 hits of 600 characters, both with a 0.3 similarity threshold.
        val maxPerEmail = if (fastPath) 250 else 600   // chars of body excerpt sent back
        val hits =
            if (fastPath) 2 else 6
        return try {
            val emails = kotlinx.coroutines.withContext(Dispatchers.IO) {
                SearchEmailsJob(query, emailEmbeddingService, limit = hits, threshold = 0.3f).run()
            }
            // This return leaves the whole function with null, not just the try block, so no
            // header is ever produced for zero hits.
            if (emails.isEmpty()) return null
            // A new SimpleDateFormat is made on each call and is never shared, since the class is
            // not thread-safe. "MMM d" prints an abbreviated month and the day.
            val df = java.text.SimpleDateFormat("MMM d", java.util.Locale.getDefault())
            buildString {
                append("RELEVANT EMAILS (semantic match, most-relevant first):\n")
                emails.forEach { e ->
                    val date = df.format(java.util.Date(e.dateEpoch))
                    // Newlines are flattened so each email takes exactly two lines: a header with
                    // date, sender and subject, then the excerpt.
                    val excerpt = e.snippet.replace("\n", " ").take(maxPerEmail)
                    append("- [$date] from ${e.fromAddress} | ${e.subject}\n")
                    append("  $excerpt\n")
                }
                append("Use these to answer email-related questions.")
            }
        } catch (e: Exception) {
            // Any failure, including a failing embedding search, is logged and turned into null,
            // so the chat turn goes on without email context.
            Log.e("ChatRepository", "Email RAG retrieval failed", e)
            null
        }
    }

    /**
     * Stores an assistant message in [conversationId], touches the conversation and records
     * it in the cloud history.
     */
    suspend fun saveAssistantMessage(conversationId: String, content: String, modelId: String) {
        // Messages are marked "local" when local-only mode is on or the conversation is temporary.
        var local = true
        // With the token flag set, the message stays local. Otherwise it is local only when the
        // conversation exists and is temporary. A missing conversation row counts as not local.
        if (!settingsRepository.tokenFlow.first()) {
            val conversation: ConversationEntity? = conversationRepository.conversationDao.getConversation(conversationId)
            if (conversation == null || !conversation.temporary) {
                local = false
            }
        }
        // The cloudId "local" marks a row as kept on the device. Null leaves it without a cloud
        // id.
        messageDao.insertMessage(
            MessageEntity(
                role = "assistant",
                content = content,
                conversationId = conversationId,
                cloudId = if (local) "local" else null,
            )
        )
        // The conversation is touched before the cloud update is launched. modelId is recorded
        // along with that update.
        conversationRepository.touchConversation(conversationId)
        cloudHistory.launchLocalUpdate(conversationId, modelId)
    }

    // ── Save message for local-only storage ───────────────────────────────────

    suspend fun saveLocalMessage(conversationId: String, role: String, content: String) {
        // A set flag marks every message as local; otherwise only messages of temporary conversations are
        val temporary = if (!settingsRepository.tokenFlow.first()) {
            // Same rule as saveAssistantMessage. A missing conversation gives false here too,
            // which means not local.
            conversationRepository.conversationDao.getConversation(conversationId)?.temporary ?: false
        } else true
        // The list that deleteByConversationId returns is tested for emptiness before the insert,
        // so "empty" means this is the conversation's first message. Only a first user message
        // triggers generateTitle, and only assistant messages launch the cloud update, labelled
        // "voice".
        messageDao.deleteByConversationId(conversationId).isEmpty().let { empty ->
            messageDao.insertMessage(
                MessageEntity(
                    conversationId = conversationId,
                    role = role,
                    content = content,
                    cloudId = if (temporary) "local" else null
                )
            )
            conversationRepository.touchConversation(conversationId)
            if (empty && role == "user") conversationRepository.generateTitle(conversationId)
            if (role == "assistant") cloudHistory.launchLocalUpdate(conversationId, "voice")
        }
    }

    /**
     * Builds the message list for a model call: a budgeted slice of chat history, formatted tool
     * results and optional retrieved context, all sized to a fixed character budget.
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
        // With 3184 tokens at 4 characters each, the whole request gets 12,736 characters. Every
        // message also costs 20 characters of overhead.
        val charsPerToken = 4
        val messageOverhead = 20

        // The value of getHistoryFlow is used as the user's name. With tool results the system
        // prompt is a "use the data" instruction, plus the name if set. Without results but with a
        // name it is the assistant persona line. With neither it is null, and no system message is
        // sent.
        val systemPrompt = settingsRepository.getHistoryFlow.first().let { name ->
            when {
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
                // Each SuccessResult is formatted according to which keys its data map holds, and
                // the first matching branch wins. A map with a "device" key is therefore shown as
                // device info even if it also has battery keys. Non-success outcomes are only
                // logged and never reach this prompt.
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
                                    // Each present section adds text and a trailing ", ". trimEnd
                                    // then removes the separator left after the last one, for
                                    // example when the CPU section is absent.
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
                                    // Charging is only shown when the value is the Boolean true.
                                    // Example: {level_percent: 80, is_charging: true, status:
                                    // "charging"} gives "Battery: 80% (charging)".
                                    val charging = data["is_charging"] ?: data["isCharging"] ?: data["charging"]
                                    "Battery: ${data["level_percent"] ?: data["level"] ?: data["percentage"]}%${if (charging == true) " (${data["status"]})" else ""}"
                                }
                                // Storage
                                data.containsKey("totalBytes") || data.containsKey("total") -> {
                                    "Storage: ${data["availableGB"] ?: data["available_gb"]} GB free of ${data["totalGB"] ?: data["total_gb"]} GB"
                                }
                                // Network
                                data.containsKey("type") || data.containsKey("connection") -> {
                                    // A missing connected flag compares as not true, so the
                                    // network is then reported as disconnected.
                                    val connected = data["isConnected"] ?: data["connected"]
                                    "Network: ${data["type"] ?: data["connection"]}${if (connected == true) " (connected)" else " (disconnected)"}"
                                }
                                // SMS/Messages
                                data.containsKey("total_messages") && data.containsKey("messages") -> {
                                    val totalMsgs = data["total_messages"]
                                    val msgList = data["messages"] as? List<*>
                                    val searchContact = data["search_contact"]
                                    // At most three messages are shown, each body cut to 50
                                    // characters, and the whole block to 400. The rest are
                                    // counted, so 5 messages print three entries and "(2 more
                                    // messages)".
                                    if (msgList.isNullOrEmpty()) {
                                        "No messages found${if (searchContact != null) " for $searchContact" else ""}"
                                    } else {
                                        buildString {
                                            append("Found $totalMsgs message${if (totalMsgs != 1) "s" else ""}${if (searchContact != null) " from $searchContact" else ""}. ")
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
                                    val searchName = data["search_query"]
                                    if (contactList.isNullOrEmpty()) {
                                        "No contacts found${if (searchName != null) " matching '$searchName'" else ""}"
                                    } else {
                                        // As with messages: three contacts, each with only its
                                        // first phone number and first email, then a count of the
                                        // rest. Any note or search_note from the tool goes ahead
                                        // of the list.
                                        buildString {
                                            append("Found $totalContacts contact${if (totalContacts != 1) "s" else ""}${if (searchName != null) " matching '$searchName'" else ""}. ")
                                            ((data["note"] ?: data["search_note"]) as? String)?.let { note -> append("$note ") }
                                            contactList.take(3).forEach { c ->
                                                (c as? Map<*, *>)?.let { contact ->
                                                    val name = contact["name"]
                                                    val phones = contact["phone_numbers"] as? List<*>
                                                    val emails = contact["emails"] as? List<*>
                                                    append("$name: ")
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
                                    val query = ((data["query"] ?: data["search_query"]) as? String)?.takeIf { it.isNotBlank() }
                                    if (emailList.isNullOrEmpty()) {
                                        "No emails found${if (query != null) " for '$query'" else ""}."
                                    } else {
                                        // Lists up to ten emails, each with sender cut to 60,
                                        // subject to 80 and snippet to 100 characters. The inbox
                                        // unread count is added when present, and the block is
                                        // capped at 2400 characters.
                                        buildString {
                                            if (!summary.isNullOrBlank()) {
                                                append("Email Summary: $summary. ")
                                            }
                                            append("Found $totalEmails email${if (totalEmails != 1) "s" else ""}${if (query != null) " for '$query'" else ""}")
                                            // Inbox-wide unread count, when present
                                            ((data["unread_total"] ?: data["unread_count"]) as? Number)?.let {
                                                append(" ($it unread in the inbox)")
                                            }
                                            append(". ")
                                            emailList.take(10).forEach { e ->
                                                (e as? Map<*, *>)?.let { email ->
                                                    val from = email["from"]?.toString()?.take(60)
                                                    val subject = email["subject"]?.toString()?.take(80)
                                                    val date = (email["formatted_date"] ?: email["date"])?.toString()
                                                    val unread = if (email["unread"] == true) "unread, " else ""
                                                    val snippet = (email["snippet"] ?: email["summary"])?.toString()?.take(100)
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
                                    // Results of write tools are recognised by these five
                                    // statuses. A status outside the list falls through to the
                                    // generic raw-map branch.
                                    val status = data["status"] as? String
                                    val message = data["message"] as? String ?: ""
                                    when (status) {
                                        "sent" -> {
                                            val to = data["to"] ?: ""
                                            val subject = data["subject"] ?: ""
                                            val signature = data["signature_included"] == true
                                            // A thread_id in the data is what separates a reply
                                            // from a new email in the wording.
                                            val verb = if (data.containsKey("thread_id")) "Sent reply to" else "Sent email to"
                                            "$verb $to (subject: $subject)${if (signature) " with signature" else ""}."
                                        }
                                        "marked_read" -> {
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
                                            // Up to five candidates are listed with their
                                            // email_id, so the model can ask the user to choose.
                                            // resolveReply matches the answer on the next turn.
                                            val n = data["num_candidates"] ?: 0
                                            val sender = data["sender"] ?: ""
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
                                    // Data the branches above do not recognise is passed as the
                                    // map's text, cut to 200 characters.
                                    data.toString().take(200)
                                }
                            })
                            append(". ")
                        }
                        else -> Log.w("ChatRepository", "Tool $tn failed or unavailable")
                    }
                }
            }
            "Data: ${resultStr.trim().take(600)}\n\nQuestion: $question"
        } else question

        // The system prompt's cost counts only when there is a system prompt.
        val systemPromptChars = systemPrompt?.let { it.length + messageOverhead } ?: 0
        val promptWithContext = formattedPrompt.let { p ->
            if (!ragContext.isNullOrBlank()) {
                // Retrieved context is cut to 700 characters and placed ahead of the data and
                // question in the final user message.
                val ctx = ragContext.take(700)
                "$ctx\n\n$p"
            } else 
                p
        }
        val promptChars = promptWithContext.length + messageOverhead + systemPromptChars + 20
        // Example: a 60-character system prompt costs 80, and a 500-character prompt gives
        // promptChars = 500 + 20 + 80 + 20 = 620. That leaves 12,736 − 620 = 12,116 characters for
        // history.
        val historyBudget = maxContextTokens * charsPerToken - promptChars

        // Keep the newest history messages, stopping at the first one that no longer fits
        val allowed = messages
            .filter { it.role == "user" || it.role == "assistant" }
            .reversed()
        val safeMessages = ArrayList<Message>()
        var historyChars = 0
        // Each message adds its length plus 20. The loop stops at the first message that would
        // exceed the budget, so an older message is never kept in place of a newer one. Inserting
        // at index 0 restores oldest-first order.
        for (msg in allowed) {
            val total = msg.content.toString().length + messageOverhead + historyChars
            if (total > historyBudget) break
            safeMessages.add(0, msg)
            historyChars = total
        }

        // Build final message list - prepend system prompt if available
        val result = mutableListOf<Message>()
        // The final order is the optional system prompt, the history that fits, then the composed
        // user prompt last.
        if (systemPrompt != null) {
            result.add(Message("system", systemPrompt))
        }
        result.addAll(safeMessages)
        result.add(Message("user", promptWithContext))
        return result
    }

    /** Returns true when the relay backend is reachable and healthy. */
    @JvmName("checkHealth")
    suspend fun checkHealth(): Result<Boolean> {
        return try {
            val resp = apiService.health()
            // Any response whose "status" entry is not exactly "ok" gives success(false).
            // Exceptions, such as network failures, become a failure result instead.
            Result.success(resp["status"] == "ok")
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Effort wire value for models that support an effort level; null for models that don't.
     */
    suspend fun getEffortWire(model: ChatModel): String? =
        if (model.supportsEffort) settingsRepository.getDefaultVoiceFlow.first().wire else null

    /**
     * IMAGE GENERATION:
     * Asks the backend to generate an image from a text prompt, then stores it
     * as an assistant message with the image embedded as an attachment.
     */
    @JvmName("generateImage")
    suspend fun generateImage(prompt: String, conversationId: String): Result<Unit> {
        // The conversation is temporary when the token flag is set or the conversation row is
        // marked temporary. Temporary rows get the "local" cloud id.
        val isTemp = settingsRepository.tokenFlow.first() ||
            conversationRepository.conversationDao.getConversation(conversationId)?.temporary == true
        val lt: String? = if (isTemp) "local" else null

        // The prompt is stored before the request is made, so it stays in the conversation even
        // when generation fails.
        messageDao.insertMessage(
            MessageEntity(conversationId = conversationId, role = "user", content = prompt, cloudId = lt)
        )
        cloudHistory.launchLocalUpdate(conversationId, null)
        return try {
            val model = settingsRepository.getSessionFlow.first()
            val resp = apiService.generateImage(ImageGenerateRequest(prompt = prompt, model = model))

            // A response without image data returns a failure at once. The user row stays, and no
            // assistant row or friendly text is stored.
            val b64 = resp.b64Json
                ?: return Result.failure(IllegalStateException(resp.message ?: "No image data returned."))

            // Store as an image attachment on a regular assistant message.
            val attachment = Attachment.image("data:${resp.mimeType ?: "image/png"};base64,$b64")
            messageDao.insertMessage(
                MessageEntity(
                    conversationId = conversationId,
                    role = "assistant",
                    content = resp.revisedPrompt ?: "",
                    cloudId = lt,
                    attachments = Attachment.toJson(listOf(attachment))
                )
            )
            conversationRepository.touchConversation(conversationId)
            cloudHistory.launchLocalUpdate(conversationId, resp.model ?: "gpt-image-2")
            Result.success(Unit)
        } catch (e: Exception) {
            // Cancellation is rethrown so that stopping the coroutine is not turned into an error
            // message in the chat.
            if (e is CancellationException) throw e
            val http = e as? retrofit2.HttpException
            // Reading the error body and parsing it as JSON are both wrapped in runCatching. A
            // missing or non-JSON body gives null, and the status-based text is used instead.
            val body = runCatching { http?.response()?.errorBody()?.string() }.getOrNull()
            val backendMsg = runCatching { JSONObject(body ?: "").optString("message") }
                .getOrNull()?.takeIf { it.isNotBlank() }
            // Plain, non-scary copy, offline-aware too.
            val friendly = backendMsg ?: when {
                // A backend "message" wins when present. Otherwise 402 gets the plan or limit text
                // and other HTTP codes show the code itself.
                http?.code() == 402 ->
                    "Image generation is for paid plans, or today's limit is used up."
                http != null -> "Image generation failed (${http.code()})"
                else -> {
                    // Non-HTTP failure: walk up to 8 levels of the cause chain for an IOException.
                    var cause: Throwable? = e
                    var depth = 0
                    var offline = false
                    // Walks up to eight links of the cause chain looking for an IOException.
                    // Example: an exception whose cause is an UnknownHostException stops at depth
                    // 1 with offline true.
                    while (cause != null && depth < 8) {
                        if (cause is IOException) {
                            offline = true
                            break
                        }
                        cause = cause.cause
                        depth++
                    }
                    if (offline) {
                        // When the device reads as offline, isFeatureEnabled decides between the
                        // two wordings.
                        if (AppContextHolder.isFeatureEnabled())
                            "Can't reach RAI right now. Try again."
                        else
                            "You're offline. Check your connection and try again."
                    } else {
                        "Image generation failed: ${e.message}"
                    }
                }
            }
            // The friendly text is stored as an assistant message so the failure shows in the
            // conversation. The same text is carried in the returned failure.
            messageDao.insertMessage(
                MessageEntity(
                    conversationId = conversationId,
                    role = "assistant",
                    content = friendly,
                    cloudId = lt
                )
            )
            cloudHistory.launchLocalUpdate(conversationId, null)
            Result.failure(IllegalStateException(friendly))
        }
    }

    /**
     * Returns (on-device model in use, used as the offline fallback).
     * With the on-device model chosen in settings, it is used. Otherwise both are true only when
     * the offline fallback is on, the device is offline and the local model is ready.
     */
    suspend fun checkAvailability(): Pair<Boolean, Boolean> {
        // When this flag is set, the pair is always (true, false), and the local model's readiness
        // is not checked.
        val remote = settingsRepository.getClaudeAvailableFlow.first()
        // With the on-device model chosen, its readiness is never checked, so the second value is false.
        if (remote) return Pair(true, false)

        val localMode = settingsRepository.getQuotaFlow.first()
        // The fallback needs its setting on and isFeatureEnabled false. Otherwise neither value is
        // true.
        if (!localMode || AppContextHolder.isFeatureEnabled()) return Pair(false, false)

        // Both values equal the readiness check. Example: fallback on, flag false, model ready
        // gives (true, true), so the turn answers on the device and gets the offline footer.
        val ready = localLLMService.isReady()
        return Pair(ready, ready)
    }

    /**
     * OFFLINE CHAT:
     * Fixed note for when there's no network. Uses the current on-device model's name,
     * else a generic label.
     */
    suspend fun offlineAnswer(): String {
        // When pickBestModel returns no model, a generic label is passed to OfflineAnswer.note.
        val model =
            localLLMService.onDevice.pickBestModel()?.displayName ?: "an on-device model"
        return OfflineAnswer.note(model)
    }

    /** The footer under a local answer given as the offline fallback: the offline note. */
    private suspend fun buildLocalFooter(): String = offlineAnswer()

    /**
     * Gathers, in parallel as chatReplyCoroutine does, what a chat turn sends along: the device
     * facts, the email context for [query] (ConversationLoader, on the fast path when the on-device
     * model answers), the motion state, the past messages RagService retrieves, and
     * checkAvailability's pair. No location source is at hand here, so latitude, longitude and
     * address stay null.
     */
    private suspend fun CoroutineScope.collectContext(query: String): TurnContext {
        // Device info and memory retrieval start concurrently. checkAvailability runs in the
        // calling coroutine meanwhile, because its first value decides whether the email step
        // takes the fast path.
        val info = async(Dispatchers.IO) { deviceInfoProvider.getDeviceInfo() }
        val memory = async { ragService.retrieveContext(query) }
        val (onDevice, offlineFallback) = checkAvailability()
        // The loader gets this repository, the query and the on-device flag. Its result is cast to
        // String? when awaited.
        val emailContext = async(block = ConversationLoader(this@ChatRepository2, query, onDevice))
        // Every async child is awaited before returning. Because they belong to the caller's
        // coroutineScope, a failure in one cancels the others and reaches sendMessage's catch.
        val device = info.await()
        return TurnContext(
            DeviceContext(
                deviceModel = device.deviceModel,
                androidVersion = device.androidVersion,
                batteryLevel = device.batteryLevel,
                isCharging = device.batteryCharging,
                isWifi = device.networkType == "wifi",
                networkType = device.networkType,
                timezone = device.timezone,
                locale = device.locale
            ),
            emailContext.await() as String?,
            motionDetector.getActivityTypeName(),
            memory.await(),
            onDevice,
            offlineFallback
        )
    }

    /**
     * Edits the image [dataUrl] as [instruction] asks through the relay's images/edit; the result is
     * the edited image's data URL.
     */
    suspend fun editImage(dataUrl: String, instruction: String): Result<String> = runCatching {
        // substringAfter returns the whole string when "base64," is absent, so both a full data
        // URL and bare base64 are accepted.
        val response = apiService.editImage(ImageEditRequest(prompt = instruction, image_b64 = dataUrl.substringAfter("base64,")))
        // runCatching turns this throw, like any network failure, into a failed Result.
        val b64 = response.b64Json ?: throw IllegalStateException(response.message ?: "No image returned")
        "data:${response.mimeType ?: "image/png"};base64,$b64"
    }

    /**
     * The chat screen's streamed turn: [includePrivateKeys] false (incognito) sends it as an anonymous
     * turn, [history] are the turn's attachments and [systemPrompt] its extra system note (a
     * template's instructions); [research] asks the relay for a research reply.
     */
    fun streamChat(
        prompt: String,
        conversationId: String?,
        includePrivateKeys: Boolean,
        history: List<Attachment>,
        systemPrompt: String?,
        research: Boolean
    ): Flow<String> = flow {
        // With the on-device model chosen (or as the offline fallback) the turn takes sendMessage's on-device path, as
        // sendMessage's stream-only models do, and its whole reply is the one piece.
        if (checkAvailability().first) emit(sendChat(prompt, conversationId, false, includePrivateKeys, history, systemPrompt).getOrThrow())
        else emitAll(streamMessage(prompt, conversationId, null, !includePrivateKeys, history, systemPrompt, false, research))
    }.flowOn(Dispatchers.IO)

    /**
     * The chat screen's single-response turn, as [streamChat] takes it; [useWeb] asks for web search
     * on this turn when the model offers it. The reply is stored; the result carries its text.
     */
    suspend fun sendChat(
        prompt: String,
        conversationId: String?,
        useWeb: Boolean,
        includePrivateKeys: Boolean,
        history: List<Attachment>,
        systemPrompt: String?
    ): Result<String> {
        // A turn is first when there is no conversation id or the list returned for the id is
        // empty. A first turn sends reasoning = true in sendMessage.
        val isFirst = conversationId == null || messageDao.deleteByConversationId(conversationId).isEmpty()
        // Arguments are positional: includePrivateKeys is negated into isAnonymous and
        // systemPrompt arrives as languagePref. This makes the template note the first system
        // message.
        return sendMessage(prompt, conversationId, isFirst, !includePrivateKeys, history, systemPrompt, useWeb)
    }

    /**
     * The compare reply: the same turn sent to [modelOverride] through the relay's chat/stream,
     * emitting each text piece as it arrives. Nothing is stored; the main reply stores the turn.
     */
    fun startReply(
        prompt: String,
        conversationId: String,
        attachments: List<Attachment>,
        conversationContext: String?,
        modelOverride: ChatModel
    ): Flow<String> = flow {
        // The order is the optional context note, then memory messages, then up to the last 50
        // stored rows, then the user turn.
        val messages = ArrayList<Message>()
        if (conversationContext != null) messages.add(Message("system", conversationContext))
        messages.addAll(memory.contextMessages(conversationId))
        // The main reply may already have stored this user turn; it is sent once, at the end.
        val stored = messageDao.deleteByConversationId(conversationId).takeLast(50)
        // When the newest stored row is this same user prompt, it is dropped so the prompt is sent
        // only once.
        val history = if (stored.lastOrNull()?.let { it.role == "user" && it.content == prompt } == true) stored.dropLast(1) else stored
        for (entity in history) messages.add(Message(entity.role, buildRequestContent(entity)))
        messages.add(Message("user", Attachment.requestContent(prompt, attachments)))
        val request = ChatRequest(messages, model = modelOverride.id, effort = getEffortWire(modelOverride))
        // The response is read line by line as server-sent events, and use closes the reader even
        // if collection is cancelled.
        apiService.chatStream(request).charStream().buffered().use { reader ->
            for (line in reader.lineSequence()) {
                if (!line.startsWith("data:")) continue
                val data = line.removePrefix("data:").trim()
                if (data.isEmpty() || data == "[DONE]") continue
                // Lines that are not valid JSON are skipped, not treated as errors.
                val json = runCatching { JSONObject(data) }.getOrNull() ?: continue
                // org.json's optString returns an empty string for a missing key. A piece is
                // therefore taken from "delta", else "content", else choices[0].delta.content.
                // Example: a data line holding {"delta":"Hel"} emits "Hel".
                val piece = json.optString("delta").ifEmpty { json.optString("content") }.ifEmpty {
                    json.optJSONArray("choices")?.optJSONObject(0)?.optJSONObject("delta")?.optString("content").orEmpty()
                }
                if (piece.isNotEmpty()) emit(piece)
            }
        }
    }.flowOn(Dispatchers.IO)

    /**
     * The chat turn for stream-only models: stores the user message (not when [regenerate], where it
     * is stored already), sends the language preference, memory context, history and the user turn
     * to the relay's chat/stream, emits each text piece as it arrives, then stores the whole reply and
     * indexes it (with the user message when that is stored here).
     */
    fun streamMessage(
        text: String,
        conversationId: String?,
        temperature: Double?,
        isAnonymous: Boolean,
        attachments: List<Attachment>,
        languagePref: String?,
        regenerate: Boolean,
        research: Boolean = false,
        model: ChatModel? = null
    ): Flow<String> = flow {
        // Same locality rule as sendMessage. With no conversation id, only the token flag can make
        // the turn local.
        val keepLocal = settingsRepository.tokenFlow.first() || (conversationId != null &&
            conversationRepository.conversationDao.getConversation(conversationId)?.temporary == true)
        val cloudId = if (keepLocal) "local" else null
        val messages = ArrayList<Message>()
        // The request order is the language note, memory context, tool results block, stored
        // history, then the user turn.
        if (languagePref != null) messages.add(Message("system", languagePref))
        messages.addAll(memory.contextMessages(conversationId))
        // As in sendMessage: the tools the text asks for run first, and their results go along.
        deviceBlock(runTools(text, conversationId))?.let { messages.add(Message("system", it)) }
        if (conversationId != null) {
            // Anonymous turns send up to 100 stored rows, others up to 50.
            val limit = if (isAnonymous) 100 else 50
            // When [regenerate], the newest stored row is this user message, sent once below.
            val stored = messageDao.deleteByConversationId(conversationId)
            // Dropping the newest row before takeLast keeps the regenerated user message from
            // being sent twice.
            for (entity in (if (regenerate) stored.dropLast(1) else stored).takeLast(limit)) {
                messages.add(Message(entity.role, buildRequestContent(entity)))
            }
        }
        messages.add(Message("user", Attachment.requestContent(text, attachments)))
        val userEntity = MessageEntity(role = "user", content = text, conversationId = conversationId.orEmpty(),
            cloudId = cloudId, attachments = Attachment.toJson(attachments))
        // As in sendMessage: memories only from turns not kept local, indexing and titling in the background.
        val userMessageId = if (regenerate) null else {
            // Memories are extracted and the user row stored only for new turns. extractMemories
            // is skipped for local turns. The inserted row's id is kept for indexing.
            if (!keepLocal) memory.extractMemories(text, conversationId)
            messageDao.insertMessage(userEntity)
        }
        val model = model ?: settingsRepository.pricingFlow.first()
        val request = ChatRequest(messages, model = model.id, temperature = temperature, effort = getEffortWire(model),
            research = if (research) true else null,
            // The composer's web-search switch, as sendMessage sends it.
            webSearch = settingsRepository.getModeFlow.first() && model.supportsWebSearch)
        val reply = StringBuilder()
        // relayFailure always throws, so after this line body holds a real response and HTTP
        // errors leave the flow as the mapped exception.
        val body = try { apiService.chatStream(request) } catch (e: HttpException) { relayFailure(e) }
        body.charStream().buffered().use { reader ->
            for (line in reader.lineSequence()) {
                // Server-sent events: one JSON piece per "data:" line, "[DONE]" at the end.
                if (!line.startsWith("data:")) continue
                val data = line.removePrefix("data:").trim()
                if (data.isEmpty() || data == "[DONE]") continue
                val json = runCatching { JSONObject(data) }.getOrNull() ?: continue
                val piece = json.optString("delta").ifEmpty { json.optString("content") }.ifEmpty {
                    json.optJSONArray("choices")?.optJSONObject(0)?.optJSONObject("delta")?.optString("content").orEmpty()
                }
                // Each piece is added to the reply before it is emitted, so the stored text equals
                // the concatenated stream.
                if (piece.isNotEmpty()) {
                    reply.append(piece)
                    emit(piece)
                }
            }
        }
        // The assistant row is only stored once the whole stream has been read. A collector that
        // stops early never reaches this insert.
        val entity = MessageEntity(role = "assistant", content = reply.toString(), conversationId = conversationId.orEmpty(), cloudId = cloudId)
        val assistantMessageId = messageDao.insertMessage(entity)
        // New turns index the user and assistant rows together. Regenerated turns embed only the
        // assistant row. The new CoroutineScope is not tied to the flow, so this work continues
        // after collection ends.
        if (userMessageId != null) {
            CoroutineScope(Dispatchers.IO).launch { batchIndex(userEntity, userMessageId, entity, assistantMessageId) }
        } else CoroutineScope(Dispatchers.IO).launch { assistantMessageEmbeddingCoroutine(entity, assistantMessageId) }
        if (conversationId != null) {
            conversationRepository.touchConversation(conversationId)
            cloudHistory.launchLocalUpdate(conversationId, model.id)
            CoroutineScope(Dispatchers.IO).launch { titleize(conversationId, text) }
        }
    }.flowOn(Dispatchers.IO)

    /** A relay refusal as the app words it, for the whole-reply and the streamed turn alike. */
    private fun relayFailure(e: HttpException): Nothing {
        // The error body is read once here. It is logged for 404 and passed to checkAccountStatus
        // for 403.
        val errorBody = e.response()?.errorBody()?.string()
        Log.e("ChatRepository", "=== HTTP ERROR ===")
        Log.e("ChatRepository", "HTTP " + e.code() + ": " + e.message())
        val code = e.code()
        // The quota signal is emitted before throwing. In sendMessage the outer catch turns the
        // exception into Result.failure rather than letting it escape.
        if (code == 402) {
            Log.e("ChatRepository", "Quota exceeded (HTTP 402) - user needs to upgrade")
            tokenLimitManager.events.tryEmit(Unit)
            throw TokenLimitExceededException()
        }
        // checkAccountStatus always throws: terms to accept, RAI Free to acknowledge, or a
        // suspended account.
        if (code == 403) {
            Log.e("ChatRepository", "Forbidden (HTTP 403): legal gate or suspended account")
            CommandParser.checkAccountStatus(errorBody, authRepository)
        }
        if (code == 401) {
            Log.e("ChatRepository", "Authentication failed (HTTP 401) - invalid API key")
            throw Exception("Authentication failed - please log in again")
        }
        if (code == 404) {
            Log.e("ChatRepository", "Endpoint not found (HTTP 404) - server route missing?")
            throw Exception("Server endpoint not found: $errorBody")
        }
        // Codes that RetryInterceptor treats as a server restart get a try-again message instead
        // of the raw exception.
        if (RetryInterceptor.RESTART_STATUS_CODES.contains(code)) {
            throw Exception("RAI is restarting. Please try again in a moment.")
        }
        Log.e("ChatRepository", "Unexpected HTTP error: " + e.code())
        // Any other status is rethrown unchanged.
        throw e
    }

    /**
     * When a write tool reports an ambiguous recipient, remember its candidates per conversation.
     * Clears once that pending write is sent, marked read, unmatched or blocked.
     */
    private fun recordReplyStatuses(convId: String?, statuses: Map<String, ToolOutcome>) {
        // Without a conversation id there is nowhere to keep the choice, so nothing is recorded.
        if (convId == null) return
        // The key is the tool name that runTools stored. A later entry in the same map can replace
        // or clear what an earlier one set.
        for ((writeCallId, outcome) in statuses) {
            if (outcome !is SuccessResult) continue
            when (outcome.data["status"] as? String ?: continue) {
                "ambiguous" -> {
                    val list = (outcome.data["candidates"] as? List<*>)?.filterIsInstance<Map<String, Any?>>() ?: emptyList()
                    if (list.isNotEmpty()) {
                        pendingReplies[convId] = PendingDisambiguation(writeCallId, list)
                    }
                }
                "sent", "marked_read", "no_match", "noreply_blocked" ->
                    pendingReplies.remove(convId)
            }
        }
    }

    /**
     * FOLLOW-UPS: stores the answer for a chosen follow-up as an assistant message, unless the
     * conversation's last message is already from the assistant, then regenerates the title.
     */
    suspend fun sendFollowUp(conversationId: String, followUp: String) {
        // FollowUps.answer supplies the text. A blank answer stores nothing.
        val answer = FollowUps.answer(followUp).trim()
        if (answer.isBlank()) return
        val messages = messageDao.deleteByConversationId(conversationId)
        // When the newest row is already from the assistant, nothing is stored, so an answer only
        // ever follows a non-assistant message.
        if (messages.lastOrNull()?.role == "assistant") return

        // The model id comes from activeRequestId when set, otherwise from the current model
        // setting.
        val modelId = activeRequestId ?: settingsRepository.pricingFlow.first().id
        saveAssistantMessage(conversationId, answer, modelId)

        conversationRepository.generateTitle(conversationId)
    }

    /** The tool phase of a chat turn: the tools the text asks for, run through the registry, by name. */
    private suspend fun runTools(text: String, conversationId: String?): Map<String, ToolOutcome> {
        // A pending email choice takes priority. When resolveReply returns one, only that tool
        // runs, with the chosen email_id. Otherwise send-phrase detection or the registry picks
        // the tools. Any failure in this phase gives an empty map, so the turn goes on without
        // tool data.
        return try {
            val pending = resolveReply(text, conversationId)
            if (pending != null) {
                val (toolName, toolArgs) = pending
                val results = LinkedHashMap<String, ToolOutcome>()
                try {
                    results[toolName] = withContext(Dispatchers.IO) { ToolExecution(toolRegistry, toolName, false, toolArgs.orEmpty()).execute() }
                } catch (e: Exception) {
                    Log.e("ChatRepository", "Disambiguation tool execution failed", e)
                }
                // Recording again lets a "sent" result clear the choice and a fresh "ambiguous"
                // result replace it.
                recordReplyStatuses(conversationId, results)
                results
            } else {
                val lower = text.lowercase(Locale.ROOT)
                val emailSendKeywords = listOf(
                    "send email", "send an email", "compose email", "write email",
                    "email to", "send a message to"
                )
                // Plain phrase checks force send_email as the only tool. Example: "send an email
                // to ..." contains "send an email", so registry selection is skipped.
                val looksLikeEmailSend = emailSendKeywords.any { lower.contains(it) }
                val tools = if (looksLikeEmailSend) {
                    val sendEmailDef = toolRegistry.getTool("send_email")
                    if (sendEmailDef != null) {
                        listOf(sendEmailDef)
                    } else {
                        Log.e("ChatRepository", "send_email tool not found in registry!")
                        emptyList()
                    }
                } else {
                    toolRegistry.selectTools(text)
                }
                if (tools.isEmpty()) {
                    emptyMap()
                } else {
                    val results = LinkedHashMap<String, ToolOutcome>()
                    for (tool in tools) {
                        try {
                            // Each tool name has its own argument builder, and unknown tools get
                            // an empty map. search_and_summarize_email renames "query" to
                            // "keywords": "summarize emails about rent" gives {"keywords":
                            // "rent"}.
                            val args: Map<String, Any?> = when (tool.name) {
                                "mark_email_read" -> buildMarkReadArgs(text)
                                "messages_info" -> buildMessageSearchArgs(text)
                                "reply_to_email" -> parseReplyCommand(text)
                                "notification_action" -> extractArgs(text)
                                "send_email" -> parseSendCommand(text)
                                "search_emails" -> extractEmailSearchQuery(text)
                                "search_and_summarize_email" -> extractEmailSearchQuery(text)["query"]?.let { mapOf("keywords" to it) } ?: emptyMap()
                                "contacts_info" -> extractContactQuery(text)
                                else -> emptyMap()
                            }
                            // The bulk sentinel is never passed to a tool. An ErrorResult goes in
                            // its place, which deviceBlock shows the model as an error.
                            if (args["__refuse_bulk"] == true) {
                                results[tool.name] = ErrorResult(
                                    "Refusing bulk action \u2014 ask the user to specify a single sender or email."
                                )
                            } else {
                                results[tool.name] = withContext(Dispatchers.IO) { ToolExecution(toolRegistry, tool.name, false, args).execute() }
                            }
                        } catch (e: Exception) {
                            Log.e("ChatRepository", "Error executing tool " + tool.name, e)
                        }
                    }
                    recordReplyStatuses(conversationId, results)
                    results
                }
            }
        } catch (e: Exception) {
            Log.e("ChatRepository", "Error in tool execution", e)
            emptyMap()
        }
    }

    /** The system message that carries the tools' results to the model; null when no tool ran. */
    private fun deviceBlock(toolResults: Map<String, ToolOutcome>): String? {
        // No results means no system message is added at all.
        if (toolResults.isEmpty()) return null
        // Any tool name containing "email" switches to the email heading and instructions,
        // including send_email and mark_email_read.
        val hasEmailData = toolResults.keys.any { it.contains("email") || it == "gmail_summaries" }
        val deviceData = StringBuilder()
        deviceData.append("=".repeat(60) + "\n")
        if (hasEmailData) {
            deviceData.append("EMAIL DATA BELOW - USE THIS DATA TO ANSWER\n")
        } else {
            deviceData.append("DEVICE DATA BELOW - USE THIS DATA TO ANSWER\n")
        }
        deviceData.append("=".repeat(60) + "\n\n")
        deviceData.append("DEVICE INFORMATION:\n")
        deviceData.append("The following real-time device data was retrieved:\n\n")
        // Each field of a successful result is written as JSON on its own line, so nested maps and
        // lists reach the model intact.
        val gson = Gson()
        for ((key, value) in toolResults) {
            if (value is SuccessResult) {
                deviceData.append("=== $key ===\n")
                for ((field, fieldValue) in value.data) {
                    deviceData.append(field + ": " + gson.toJson(fieldValue) + "\n")
                }
                deviceData.append("\n")
            } else if (value is ErrorResult) {
                deviceData.append("=== $key (Error) ===\n")
                deviceData.append("Error: " + value.message + "\n\n")
            } else if (value is NotAvailableResult) {
                appendToolUnavailableNotice(deviceData, key)
            }
        }
        deviceData.append("\n" + "=".repeat(60) + "\n")
        // Email instructions win whenever any email tool ran. The notice-only instruction is used
        // only when every result is NotAvailableResult, and the device instructions cover
        // everything else.
        if (hasEmailData) {
            deviceData.append("INSTRUCTIONS:\n")
            deviceData.append("Use the email data above to answer.\n")
            deviceData.append("Format: I found [N] emails from [sender]. [Brief summary]\n")
            deviceData.append("If an action (reply, send, mark as read) shows an Error or a status other than sent/marked, say plainly that it did not happen and what is needed; never claim it was done.\n")
        } else if (toolResults.values.all { it is NotAvailableResult }) {
            deviceData.append("INSTRUCTIONS:\n")
            deviceData.append("Reply with the notice above in one short sentence, then offer to help once it is on.\n")
        } else {
            deviceData.append("INSTRUCTIONS:\n")
            deviceData.append("Use the device data above to answer.\n")
            if (toolResults.containsKey("notification_action")) {
                deviceData.append("For notification_action, say what the 'done' line says. If the status is need_message, ask what to say; if it is not_found or anything but ok/sent/compose_opened, say plainly it did not happen.\n")
            }
        }
        val deviceBlock = deviceData.append("=".repeat(60) + "\n").toString()
        return deviceBlock
    }

    @JvmName("sendMessage")
    suspend fun sendMessage(
        text: String,
        conversationId: String?,
        isFirst: Boolean,
        isAnonymous: Boolean,
        attachments: List<Attachment>,
        languagePref: String?,
        useWeb: Boolean = false
    ): Result<String> {
        val temperature: Double? = null

        // Stream-only models fall back to collecting the streamed reply, unless the on-device model answers
        if (settingsRepository.pricingFlow.first().streamOnly && !checkAvailability().first) {
            return runCatching {
                streamMessage(text, conversationId, temperature, isAnonymous, attachments, languagePref, false)
                    .toList(ArrayList())
                    .joinToString("")
            }
        }

        return try {
            val userId = cloudHistory.currentUserId()
            // With the token flag set the turn stays local. Without a conversation id it does not.
            // Otherwise it stays local only when the conversation row exists and is temporary.
            val keepLocal = if (settingsRepository.tokenFlow.first()) {
                true
            } else if (conversationId == null) {
                false
            } else {
                val conversation = conversationRepository.conversationDao.getConversation(conversationId)
                conversation != null && conversation.temporary
            }
            if (!keepLocal) {
                memory.extractMemories(text, conversationId)
            }
            val userEntity = MessageEntity(
                role = "user",
                content = text,
                conversationId = conversationId.orEmpty(),
                cloudId = if (keepLocal) "local" else null,
                attachments = Attachment.toJson(attachments)
            )
            // The user row is stored before tools and context run. The history read below depends
            // on this row being the newest.
            val userMessageId = messageDao.insertMessage(userEntity)
            if (conversationId != null) {
                conversationRepository.touchConversation(conversationId)
            }
            if (conversationId != null) {
                cloudHistory.launchLocalUpdate(conversationId)
            }

            val toolResults = runTools(text, conversationId)

            // coroutineScope keeps the parallel context work inside this call, so its failures
            // reach the catch below.
            val results = coroutineScope { collectContext(text) }
            // The parts are taken by position in TurnContext's order: device, email context,
            // motion (discarded), retrieved memory, onDevice, and the sixth flag that
            // collectContext fills from the fallback value.
            val (deviceSnapshot, systemNotice, _, memory, onDevice, includeUserId) = results
            val contextUserId = if (includeUserId) cloudHistory.currentUserId() else null
            // The battery level is only sent when the on-device flag is set.
            val batteryLevel = if (onDevice) deviceSnapshot.batteryLevel else null
            val label = deviceInfoProvider.getDeviceIdentity().deviceName
            val deviceContext = DeviceContext(
                deviceSnapshot.deviceModel,
                deviceSnapshot.androidVersion,
                batteryLevel,
                deviceSnapshot.isCharging,
                deviceSnapshot.latitude,
                deviceSnapshot.longitude,
                deviceSnapshot.address,
                deviceSnapshot.isWifi,
                contextUserId,
                label,
                deviceSnapshot.networkType,
                deviceSnapshot.timezone,
                deviceSnapshot.locale
            )

            val languageMessages = ArrayList<Message>()
            // The tool block starts the list. Memory context and the language note are later
            // inserted at index 0. The final order is language note, memory context, tool block,
            // retrieved memories, email context (cloud turns only), history, user turn.
            deviceBlock(toolResults)?.let { languageMessages.add(Message("system", it)) }

            if (memory != null && memory.relevantMessages.isNotEmpty()) {
                val memoryBlock = StringBuilder()
                memoryBlock.append("IMPORTANT: You have access to the user's previous messages from your conversation history.\n")
                memoryBlock.append("The following information was retrieved from the user's past conversations:\n\n")
                val ids = memory.relevantMessages.map { it.messageId }
                // Ratings are looked up by message id. If the lookup fails, every item is simply
                // listed once.
                val ratedMessages = try {
                    messageDao.getMessagesByIds(ids)
                } catch (e: Exception) {
                    emptyList()
                }
                val ratings = ratedMessages.associate { it.id to it.rating }
                for (item in memory.relevantMessages) {
                    // Each retrieved item is cut to 200 characters, and "..." is always appended.
                    memoryBlock.append("- " + item.role + ": " + item.content.take(200) + "...\n")
                    // Liked messages are listed a second time
                    if (ratings[item.messageId] == "thumbs_up") {
                        memoryBlock.append("- " + item.role + ": " + item.content.take(200) + "...\n")
                    }
                }
                memoryBlock.append("\nYou MUST use this information when answering questions about what the user has told you.\n")
                    .append("If the user asks about their name, preferences, or anything they mentioned before, ")
                    .append("check the context above BEFORE saying you don't have that information.\n")
                    .append("The user expects you to remember what they've told you.")
                languageMessages.add(Message("system", memoryBlock.toString()))
            }

            // Cloud turns get the email context as a system message. On-device turns pass it to
            // buildChatMessages as retrieved context.
            if (!results.onDevice && systemNotice != null) {
                languageMessages.add(Message("system", systemNotice))
            }
            // Same history sizes as streamMessage: 100 rows when anonymous, 50 otherwise.
            val historyLimit = if (isAnonymous) 100 else 50
            val history = if (conversationId == null) {
                emptyList()
            } else {
                // The DAO lists oldest first: the last historyLimit rows before the newest, oldest
                // first. The user message was inserted above before this read and is added on its
                // own below, so the newest row, that message, is left out.
                messageDao.deleteByConversationId(conversationId)
                    .dropLast(1)
                    .takeLast(historyLimit)
            }
            for (entity in history) {
                languageMessages.add(Message(entity.role, buildRequestContent(entity)))
            }
            val userContent = Attachment.requestContent(text, attachments)
            languageMessages.add(Message("user", userContent))
            languageMessages.addAll(0, this.memory.contextMessages(conversationId))
            if (languagePref != null) {
                languageMessages.add(0, Message("system", languagePref))
            }

            val model = settingsRepository.pricingFlow.first()
            val modelId = model.id
            // reasoning is only set on the first turn. Later turns send null.
            val reasoning: Boolean? = if (isFirst) true else null
            // Web search is on when this turn asks for it or the setting is on, but only if the
            // model supports it.
            val webSearch = (useWeb || settingsRepository.getModeFlow.first()) && model.supportsWebSearch
            val requestMode = getEffortWire(model)
            val request = ChatRequest(
                languageMessages, deviceContext, modelId, temperature, reasoning, webSearch, requestMode
            )

            val useLocal = results.onDevice
            val citations: List<StoredContentCodec.Citation>
            val reply: String
            if (useLocal) {
                citations = emptyList()
                val localText = Attachment.localText(text, attachments)
                // The user turn is dropped because buildChatMessages adds its own prompt. Its role
                // filter then keeps only user and assistant history, so the system blocks do not
                // reach the on-device model.
                val localMessages = buildChatMessages(languageMessages.dropLast(1), toolResults, localText, systemNotice)
                var generated = localLLMService.generateResponse(localMessages)
                if (generated.isSuccess) {
                    val generatedText = generated.getOrThrow()
                    // The offline footer is only added when the context's appendFooter flag is set
                    // and the generated text is not blank.
                    if (results.appendFooter && generatedText.isNotBlank()) {
                        generated = Result.success(generatedText + buildLocalFooter())
                    }
                }
                // A local generation failure becomes error text that is stored and returned as a
                // successful reply, not as a failure.
                reply = generated.getOrElse { error ->
                    Log.e("ChatRepository", "Local LLM error: " + error.message)
                    errorMessage(error)
                }
            } else {
                try {
                    Gson().toJson(request)
                } catch (e: Exception) {
                    Log.e("ChatRepository", "Failed to serialize request: " + e.message)
                }
                val response = try {
                    apiService.chat(request)
                } catch (e: HttpException) {
                    // relayFailure always throws. The outer catch turns that into Result.failure
                    // after the user row has already been stored.
                    relayFailure(e)
                }
                // Citations without a URL are dropped before cleanCitations runs.
                val responseCitations = response.citations ?: emptyList()
                citations = StoredContentCodec.cleanCitations(
                    responseCitations.mapNotNull { dto ->
                        val url = dto.url
                        if (url != null) StoredContentCodec.Citation(url, dto.title) else null
                    }
                )
                // The reply comes from choices[0].message.content, else from the top-level
                // content. Without either, an exception goes to the outer catch.
                reply = response.choices?.firstOrNull()?.message?.content?.toString()
                    ?: response.content
                    ?: throw Exception("No valid response content from server")
            }

            val entity = MessageEntity(
                role = "assistant",
                content = reply,
                conversationId = conversationId.orEmpty(),
                cloudId = if (keepLocal) "local" else null,
                citations = StoredContentCodec.citationsToJson(citations)
            )
            val assistantMessageId = messageDao.insertMessage(entity)
            if (conversationId != null) {
                // The cloud update records the model id for relay answers and "local" for
                // on-device ones.
                cloudHistory.launchLocalUpdate(conversationId, if (!useLocal) model.id else "local")
            }
            // Indexing and titling run in new scopes not tied to this call, so the reply returns
            // without waiting for them.
            CoroutineScope(Dispatchers.IO).launch {
                batchIndex(userEntity, userMessageId, entity, assistantMessageId)
            }
            if (conversationId != null) {
                CoroutineScope(Dispatchers.IO).launch {
                    titleize(conversationId, text)
                }
            }
            Result.success(reply)
        } catch (e: Exception) {
            Log.e("ChatRepository", "Error sending message: " + e.message, e)
            Result.failure(e)
        }
    }

    /**
     * Matches the user's reply against the candidates of a pending disambiguation.
     * Returns the pending tool name with the chosen email_id, or null when nothing matches.
     */
    fun resolveReply(
        text: String,
        conversationId: String?
    ): Pair<String, Map<String, Any?>?>? {
        // Without a conversation id or a stored choice, null is returned and runTools picks tools
        // normally.
        if (conversationId == null) return null
        val pending = pendingReplies[conversationId] ?: return null
        // A choice older than 5 × 60 × 1000 = 300,000 ms (five minutes) is discarded and ignored.
        val expirationMs = 5 * 60 * 1000L
        if (System.currentTimeMillis() - pending.createdAt > expirationMs) {
            pendingReplies.remove(conversationId)
            return null
        }

        // Avoid hijacking explicit cancel.
        val cancelPattern = Pattern.compile("""\b(cancel|never\s*mind|nevermind|forget\s*it|no\s+thanks?|stop|abort)\b""", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
        if (cancelPattern.matcher(text).find()) {
            pendingReplies.remove(conversationId)
            return null
        }

        val lower = text.lowercase().trim()
        // Blank text returns null but keeps the choice for the next turn.
        if (lower.isEmpty()) return null
        val candidates = pending.candidates
        if (candidates.isNotEmpty()) {
            val stop = setOf("the","and","but","for","with","your","from","this","that","have","has","had","you","are","was","were","been","being","fwd","re","email","emails","mail","message","messages")
            var best: Map<String, Any?>? = null

            // Subject words first, then sender address, then ordinal, then recency.
            for (c in candidates) {
                // Matching tries subject words first. Each subject is split into words of 3 or
                // more letters that are not stop words, and the first one found as a whole word in
                // the reply selects its candidate. Example: subjects "Invoice March" and "Team
                // lunch" with the reply "the lunch one" select the second.
                val subj = (c["subject"] as? String)?.lowercase()?.trim() ?: ""
                if (subj.length < 3) continue
                val tokens = subj.split("\\W+".toRegex()).filter { it.length >= 3 && it !in stop }
                for (tok in tokens) {
                    val subPat = Pattern.compile("\\b" + Pattern.quote(tok) + "\\b")
                    if (subPat.matcher(lower).find()) { best = c; break }
                }
                if (best != null) break
            }

            if (best == null) {
                for (c in candidates) {
                    // Next, the sender's address, or its part before "@" when at least 4
                    // characters long, appearing in the reply selects that candidate.
                    val foundEmail = Pattern.compile("[a-z0-9._%+\\-]+@[a-z0-9.\\-]+").matcher(((c["from"] as? String) ?: "").lowercase()).takeIf { it.find() }?.group()
                    if (foundEmail != null && lower.contains(foundEmail)) { best = c; break }
                    val domainLocal = foundEmail?.substringBefore("@", "")
                    if (domainLocal != null && domainLocal.length >= 4 && lower.contains(domainLocal)) { best = c; break }
                }
            }

            if (best == null) {
                val ordinalPatterns = arrayOf(
                    listOf("\\bfirst\\b","\\b1st\\b","\\b#?1\\b","^one\\b"),
                    listOf("\\bsecond\\b","\\b2nd\\b","\\b#?2\\b","\\btwo\\b"),
                    listOf("\\bthird\\b","\\b3rd\\b","\\b#?3\\b","\\bthree\\b"),
                    listOf("\\bfourth\\b","\\b4th\\b","\\b#?4\\b","\\bfour\\b")
                )
                // Ordinals up to fourth map to list positions, bounded by the number of
                // candidates. "one" only counts at the very start of the reply, so "the lunch one"
                // is not read as first.
                for (idx in ordinalPatterns.indices) {
                    if (idx >= candidates.size) break
                    var isNum = false
                    for (pat in ordinalPatterns[idx]) {
                        if (Pattern.compile(pat).matcher(lower).find()) { isNum = true; break }
                    }
                    if (isNum) { best = candidates[idx]; break }
                }

                if (best == null) {
                    // Recency words pick the first candidate and oldest words pick the last, so
                    // the candidate list is treated as newest first.
                    val wordIdx = Regex("""\b(last|latest|newest|most\s+recent|recent)\b""").find(lower)
                    if (wordIdx != null) { best = candidates.first() } else {
                        val oldestIdx = Regex("""\b(oldest|earliest|first\s+one\s+sent)\b""").find(lower)
                        if (oldestIdx != null) { best = candidates.last() }
                    }
                }
            }

            val matched = best
            if (matched != null) {
                // A match needs a non-blank email_id. The choice is then removed and the pending
                // tool name is returned with only that id as its argument.
                val selectedId = (matched["email_id"] as? String)?.takeIf { it.isNotBlank() }
                if (selectedId != null) {
                    pendingReplies.remove(conversationId)
                    return pending.toolName to mapOf("email_id" to selectedId)
                }
            }
        }
        return null
    }

    /**
     * Looks up the message through deleteMessageById. When a row comes back, its id, its
     * attachments and newContent are passed to updateMessageCitations. An id with no row does
     * nothing.
     */
    suspend fun replyToMessage(

        messageId: Long,
        newContent: String
    ) {
        val message = messageDao.deleteMessageById(messageId)
        if (message != null) {
            messageDao.updateMessageCitations(messageId, message.attachments, newContent)
        }
    }

    /** The chat's error text, null when there is none (settings2 ResultHandler's checkString writes it). */
    val errorMessage = MutableStateFlow<String?>(null)
}
