/*
 * Picks which assistant tools should answer a user's query and runs a named tool. The constructor
 * builds every tool once and keys it by its name. It also starts one collector per settings flow,
 * and these collectors keep a set of switched-off tool names up to date. selectTools splits
 * compound queries into segments and matches each one. The matching first tries keyword and regex
 * rules on the text as given, and only if nothing matches does it retry with rewritten variants
 * (expanded abbreviations, corrected spellings, synonyms). executeTool looks a tool up, runs it on
 * the IO dispatcher and records its latest result per name.
 */
package app.assistant

import android.content.Context
import android.util.Log
import app.chat2.ChatSettingsRepository
import app.chat2.GmailAuthManager
import app.cache3.NotifRepository
import app.chat3.ReportComposer
import app.embedding2.EmailEmbeddingService
import app.embedding2.LocalLlmService
import app.settings.SuspendTaskRunner
import app.tools.NotificationsReportTool
import app.tools.NotificationActionTool
import app.ui.compose.EmailTools
import com.ixrovio.rai.data.local.RAIDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

class ToolRegistry(
    context: Context,
    database: RAIDatabase,
    settingsRepository: ChatSettingsRepository,
    localLLMService: LocalLlmService,
    emailEmbeddingService: EmailEmbeddingService,
    gmailAuthManager: GmailAuthManager,
    internal val notificationsRepository: NotifRepository,
    reportComposer: ReportComposer
) {
    /**
     * Keyed by each tool's name; if two instances report the same name, the one registered later
     * in the array replaces the earlier one.
     */
    val tools = ConcurrentHashMap<String, Tool>()
    /**
     * Holds the latest result per tool name. A null result is stored as the tool's name, because
     * ConcurrentHashMap rejects null values.
     */
    internal val pendingTools = ConcurrentHashMap<String, Any>()
    /**
     * Pairs toggleable tool names with the settings flows that switch them, exactly as listed in
     * the init block; only an emitted value of true counts as enabled.
     */
    internal val infoSources: Map<String, Flow<Boolean>>
    /**
     * Names switched off by settings; of the methods here, only matchDirectTools reads this set,
     * so getTool and executeTool still reach a switched-off tool.
     */
    val disabledTools = ConcurrentHashMap.newKeySet<String>()
    /**
     * SupervisorJob keeps one failing flow collector from cancelling the other collectors in this
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    init {
        // Settings toggles that enable or disable the device-info tools
        infoSources = mapOf(
            "system_info" to settingsRepository.speechFlow,
            "battery_info" to settingsRepository.autoSaveFlow,
            "storage_info" to settingsRepository.streamFlow,
            "network_info" to settingsRepository.attachmentFlow,
            "contacts_info" to settingsRepository.imageFlow,
            "messages_info" to settingsRepository.fileFlow
        )

        // One DAO and one EmailTools instance are shared by all the email tools, and EmailTools
        // goes to both the mark-read and the reply tool.
        val emailDao = database.emailDao()
        val emailTools = EmailTools(context, gmailAuthManager, emailDao, emailEmbeddingService)
        
        // Consolidate tool registrations
        val toolInstances = arrayOf(
            DeviceInfoTool(context, 2),
            StorageInfoTool(),
            DeviceInfoTool(context, 1),
            DeviceInfoTool(context, 0),
            ContactsTool(context),
            SmsMessagesTool(context, ToolStatusLoader(this)::load),
            GmailSummaryTool(context, emailDao),
            EmailSearchTools(
                context,
                emailDao,
                settingsRepository,
                localLLMService,
                0
            ),
            EmailSearchTools(
                context,
                emailDao,
                settingsRepository,
                localLLMService,
                1
            ),
            EmailSearchTools(
                context,
                emailDao,
                emailEmbeddingService,
                settingsRepository,
                localLLMService
            ),
            SendEmailTool(context, gmailAuthManager),
            MarkEmailReadTool(context, emailDao, emailTools, gmailAuthManager),
            ReplyEmailTool(context, emailDao, emailTools, gmailAuthManager, settingsRepository),
            NotificationsReportTool(notificationsRepository, reportComposer, settingsRepository),
            NotificationActionTool(context, notificationsRepository, SuspendTaskRunner(this) as suspend (String, String) -> ToolOutcome)
        )
        
        // Registration follows array order, so when names collide the later entry wins.
        toolInstances.forEach { tool ->
            tools[tool.name] = tool
        }

        // A name from standardToolNames that no instance claimed only produces a warning;
        // construction still succeeds and lookups for that name return null.
        val missing = standardToolNames.filterNot { tools.containsKey(it) }
        if (missing.isNotEmpty()) {
            Log.w("ToolRegistry", "standardToolNames out of step with registration: $missing")
        }
        
        // Until a flow first emits, its tool is absent from disabledTools and counts as enabled.
        // Any emitted value other than true, including null, disables it.
        infoSources.forEach { (toolName, interestFlow) ->
            scope.launch {
                interestFlow.collect { enabled ->
                    if (enabled == true) disabledTools.remove(toolName) else disabledTools.add(toolName)
                }
            }
        }
    }

    /**
     * Throws IllegalArgumentException, listing the registered names, when toolName is unknown;
     * exceptions from the tool's execute reach the caller.
     */
    suspend fun executeTool(toolName: String, args: Map<String, Any?>, cacheable: Boolean): ToolOutcome {
        return withContext(Dispatchers.IO) {
            val tool = tools[toolName]
                ?: throw IllegalArgumentException("Tool not found: $toolName. Available tools: ${tools.keys}")
            
            if (pendingTools.containsKey(toolName)) {
                Log.d(
                    "ToolRegistry",
                    "Tool $toolName executing but no state update received yet"
                )
            }
            
            val result = tool.execute(args)
            
            // A single put replaces the entry with this result. It is
            // skipped when execute throws, so the previous entry stays.
            pendingTools[toolName] = result ?: toolName
            
            result
        }
    }

    /**
     * Returns the instance whether or not it is enabled or switched off in settings.
     */
    fun getTool(toolName: String): Tool? {
        return tools[toolName]
    }

    // Split multi-part queries into separate segments, e.g. "email Bob and check battery",
    // and collect the tools for each segment
    fun selectTools(userQuery: String): List<Tool> {
        if (QueryUtils.hasMultipleCommands(userQuery)) {
            val finalSegments = if (QueryUtils.hasMultipleCommands(userQuery)) {
                val extracted = QueryUtils.splitCommands(userQuery)
                extracted
            } else {
                listOf(QuerySegment(userQuery, 1))
            }

            // Process each segment and collect tools
            val allTools = mutableSetOf<Tool>()
            // The set merges the tools from all segments in first-seen order, so a tool matched by
            // two segments appears once; e.g. "email Bob and check battery" yields the email tools
            // followed by battery_info.
            for (segment in finalSegments) {
                val toolsForSegment = matchTools(segment.text)
                allTools.addAll(toolsForSegment)
            }

            return allTools.toList()
        }

        return matchTools(userQuery)
    }

    /**
     * Variants are built only when the query as given matches nothing; a direct hit is returned
     * unchanged.
     */
    private fun matchTools(query: String): List<Tool> {
        // First try direct pattern matching for clear intents
        val directMatches = matchDirectTools(query)
        if (directMatches.isNotEmpty()) {
            return directMatches
        }

        // The set drops variants that equal ones already present and keeps insertion order, which
        // fixes the order of the combined result.
        val expandedQueries = mutableSetOf<String>()
        expandedQueries.add(query.lowercase())

        // Expand common abbreviations
        var normalizedQuery = query.lowercase()
        QueryTerms.abbreviations.forEach { (abbr, full) ->
            normalizedQuery = "\\b$abbr\\b".toRegex().replace(normalizedQuery, full)
        }
        if (normalizedQuery != query.lowercase()) {
            expandedQueries.add(normalizedQuery)
        }

        // Replace words that are close to a known keyword (tolerates spelling mistakes)
        val fuzzyKeywords = listOf("contact", "contacts", "message", "messages", "battery", "storage", "network", "wifi", "location", "gps", "app", "phone", "text", "email", "charging", "power", "internet", "connection", "data")
        // Words shorter than 4 characters stay as they are. Words of 4–7 characters accept one
        // edit and longer words two. E.g. "batery" is 1 edit from "battery" and becomes it, but
        // "netwrok" is 2 edits from "network" (a swap counts as two), so at 7 letters it is kept.
        val fuzzyQuery = query.lowercase().split("\\s+".toRegex())
            .map { word ->
                if (word.length < 4) word
                else {
                    val threshold = if (word.length < 8) 1 else 2
                    // When two keywords are equally close, minByOrNull keeps the one listed first.
                    val closest = fuzzyKeywords
                        .map { keyword -> keyword to editDistance(word, keyword) }
                        .filter { it.second <= threshold }
                        .minByOrNull { it.second }
                        ?.first
                    if (closest != null && closest != word) closest else word
                }
            }
            .joinToString(" ")
        if (fuzzyQuery != query.lowercase()) {
            expandedQueries.add(fuzzyQuery)
        }

        // Expand further abbreviations on top of the normalized query
        var abbrQuery = normalizedQuery
        QueryTerms.extraAbbreviations.forEach { (abbr, full) ->
            abbrQuery = "\\b$abbr\\b".toRegex().replace(abbrQuery, full)
        }
        if (abbrQuery != normalizedQuery) {
            expandedQueries.add(abbrQuery)
        }

        // Add variants with up to two synonyms per matching term, at most three in total
        var additions = 0
        val abbrWords = abbrQuery.split("\\s+".toRegex())
        QueryTerms.synonymGroups.forEach { (base, synonyms) ->
            if (additions < 3 && abbrWords.any { it.contains(base) }) {
                val top2Synonyms = synonyms.take(2) 
                top2Synonyms.forEach { syn ->
                    val expandedQuery = "\\b$base\\b".toRegex().replace(abbrQuery, syn)
                    if (expandedQueries.add(expandedQuery)) { 
                        additions++
                    }
                }
            }
        }

        // Every variant, including the lowercased original, is matched again; distinct keeps each
        // tool at its first position.
        return expandedQueries.toList().flatMap { eQuery -> matchDirectTools(eQuery) }.distinct()
    }

    /**
     * Checks run in a fixed priority. notification_action, send_email, mark/reply and
     * notifications_report return early. Every later rule only adds to directTools, and the filter
     * at the end applies to those.
     */
    private fun matchDirectTools(query: String): List<Tool> {
        val normalized = query.lowercase()
        val directTools = mutableListOf<Tool>()

        // Notification triggers win outright over sub-tools
        val notificationQuery = normalized.lowercase()
        if (Regex("\\b(un)?mute\\b|\\bsilence\\b|stop notifying|stop (?:the )?notifications|quiet[- ]hours|quiet list|do not disturb|\\bdnd\\b").containsMatchIn(notificationQuery) ||
            Regex("\\b(?:let|lets|letting|allow|allows|allowing)\\b.+\\bthrough\\b").containsMatchIn(notificationQuery) ||
            Regex("\\b(?:text|message|sms|email|write|reply to|respond to|answer)\\b.*\\bback\\b").containsMatchIn(notificationQuery) ||
            Regex("\\breply to (?:the|that|this|their|his|her) (?:text|sms|message|notification|whatsapp|chat)").containsMatchIn(notificationQuery) ||
            Regex("\\b(?:text|sms)\\b (?:her|him|them)\\b").containsMatchIn(notificationQuery)) {
            // Returned as the only tool, before any isEnabled or settings check.
            tools["notification_action"]?.let { return listOf(it) }
        }

        // Reply intent: a reply verb followed by a plausible recipient
        val trimmedLower = normalized.lowercase().trim()
        // A reply verb counts only with a plausible target after it. "answer" is judged by
        // answerTargetPattern on the remaining text. Every other verb must be followed by "to ",
        // and the text after it is cut at replyTargetEndPattern and cleaned before its words are
        // tested.
        val isReplyIntent = IntentPatterns.replyPattern.findAll(trimmedLower).any { match ->
            val rest = trimmedLower.substring(match.range.last + 1).trim()
            if (match.groupValues[1] == "answer") {
                IntentPatterns.emailPrefixPattern.containsMatchIn(rest)
            } else if (!rest.startsWith("to ")) {
                false
            } else {
                var target = rest.substringAfter("to ")
                val cutIndex = IntentPatterns.messagePattern.find(target)?.range?.first
                if (cutIndex != null) {
                    target = target.substring(0, cutIndex)
                }
                // Strips trailing punctuation and then a trailing " please", so "reply to sam
                // please." leaves "sam".
                val cleaned = target.trimEnd(' ', '.', ',', '?', '!').removeSuffix(" please").trim()
                val words = cleaned.split("\\s+".toRegex()).filter { it.isNotEmpty() }
                if (words.isEmpty() || IntentPatterns.pronouns.contains(words.first())) {
                    false
                } else {
                    val recipientWords = words.takeWhile { !IntentPatterns.prepositions.contains(it) }
                    if (IntentPatterns.emailPattern.containsMatchIn(recipientWords.joinToString(" "))) {
                        true
                    } else {
                        // With no recipient match, the target is accepted only if no stop word cut
                        // it short and its first word is not ambiguous. No word, or that word
                        // without a final "s", may be a non-recipient noun. Finally, either the
                        // end pattern cut the target, or it has at most three words and the last
                        // does not end in "ly", so "reply to sam quickly" fails on "quickly".
                        recipientWords.size >= words.size &&
                            !IntentPatterns.demonstratives.contains(words.first()) &&
                            words.none {
                                IntentPatterns.referenceNouns.contains(it) ||
                                    IntentPatterns.referenceNouns.contains(it.removeSuffix("s"))
                            } &&
                            (cutIndex != null || (words.size <= 3 && !words.last().endsWith("ly")))
                    }
                }
            }
        }

        // Plain substring tests: "bookmark this thread" contains both "mark" and "read", so it
        // counts.
        val isMarkRead = normalized.contains("mark") &&
            (normalized.contains("read") || normalized.contains("unread"))

        // Send Email: triggered explicitly or implicitly via valid pattern matches
        val wantsSendEmail = !isReplyIntent &&
            (emailIntentPhrases.any { normalized.contains(it) } ||
                Regex("\\b(?:send|compose|write|draft|email)\\b.*\\b[a-z0-9._%+-]+@[a-z0-9.-]+\\.[a-z]{2,}").containsMatchIn(normalized))
        // A reply intent blocks this branch, and the regex needs a literal address after the verb.
        // If send_email is disabled, matching falls through to the checks below.
        if (wantsSendEmail) {
            tools["send_email"]?.takeIf { it.isEnabled }?.let { return listOf(it) }
        }

        // Email tools
        if (isReplyIntent || isMarkRead) {
            if (isMarkRead) {
                tools["mark_email_read"]?.let { directTools.add(it) }
            }
            if (isReplyIntent) {
                tools["reply_to_email"]?.let { directTools.add(it) }
            }
            // Both mark-read and reply can be returned together. If neither is enabled, matching
            // continues with the later rules.
            directTools.filter { it.isEnabled }.takeIf { it.isNotEmpty() }?.let { return it }
        }

        // Notifications report: what's waiting, what was missed
        if (normalized.containsAny("what did i miss", "did i miss", "what have i missed",
                "missed anything", "catch me up", "notification", "notifications",
                "what came in", "while i was away", "anything new on my phone", "held for me")) {
            tools["notifications_report"]?.takeIf { it.isEnabled }
                ?.let { return listOf(it) }
        }
        
        // Comprehensive contact triggers
        if (normalized.contains("phone number") || normalized.contains("address book") ||
            normalized.containsAny("contact", "contacts", "email", "people")) {
            // Any query containing "email" also adds contacts_info, so email queries can return it
            // alongside an email tool.
            tools["contacts_info"]?.let { directTools.add(it) }
        }

        // SMS-related queries, e.g. "my messages"
        val smsQuery = normalized.lowercase().replace('\u2019', '\'')
        val textsMe = IntentPatterns.textReferencePattern.containsMatchIn(smsQuery)
        val wantsSms = IntentPatterns.smsPattern.containsMatchIn(smsQuery) ||
            IntentPatterns.myTextsPattern.containsMatchIn(smsQuery) ||
            IntentPatterns.textFromPattern.containsMatchIn(smsQuery) ||
            IntentPatterns.sentPattern.containsMatchIn(smsQuery) ||
            IntentPatterns.readPattern.containsMatchIn(smsQuery) ||
            IntentPatterns.textsOnlyPattern.matches(smsQuery.trim())
        // A textReferencePattern match suppresses messages_info unless smsPattern also matches.
        if (wantsSms && (!textsMe || IntentPatterns.smsPattern.containsMatchIn(smsQuery))) {
            tools["messages_info"]?.let { directTools.add(it) }
        }
        
        // Email patterns
        if (normalized.containsAny("email", "mail", "gmail", "inbox")) {
            // Check for summarization queries FIRST (more specific)
            if (normalized.containsAny("thread", "conversation", "email chain")) {
                // Thread summarization takes priority over the other email tools
                tools["summarize_email_thread"]?.let { directTools.add(it) }
            }
            // Search and summarize
            else if ((normalized.contains("search") && normalized.contains("summarize")) ||
                (normalized.containsAny("find", "search") && normalized.containsAny("email", "mail"))) {
                tools["search_and_summarize_email"]?.let { directTools.add(it) }
            } 
            else {
                // Check if this is a specific search query or general inbox query
                val isSpecificSearch = normalized.containsAny("from", "about", "sent", "regarding", "concerning") ||
                        normalized.containsAny("what", "whats", "which", "who") && normalized.contains("?") && !normalized.containsAny("my emails", "inbox") ||
                        // Check for person names (capitalized words that aren't common words)
                        query.split(" ").any { word ->
                            word.length > 2 && 
                            word.first().isUpperCase() && 
                            !word.equals("What", ignoreCase = true) &&
                            !word.equals("Show", ignoreCase = true) &&
                            !word.equals("Get", ignoreCase = true) &&
                            !word.equals("Find", ignoreCase = true) &&
                            !word.equals("Check", ignoreCase = true) &&
                            !word.equals("Which", ignoreCase = true) &&
                            !word.equals("How", ignoreCase = true) &&
                            !word.equals("When", ignoreCase = true) &&
                            !word.equals("Where", ignoreCase = true) &&
                            !word.equals("Who", ignoreCase = true) &&
                            !word.equals("Why", ignoreCase = true) &&
                            !word.equals("The", ignoreCase = true)
                        } ||
                        normalized.containsAny("find", "search", "show me", "look for", "check")
                
                if (isSpecificSearch) {
                    // Queries mentioning people (capitalized names) or search terms go to search_emails
                    tools["search_emails"]?.let { directTools.add(it) }
                } else if (normalized.containsAny("recent", "latest", "new", "unread", "show", "list", "my emails", "inbox")) {
                    // Match general inbox requests like "what's the latest in my inbox?"
                    tools["gmail_summaries"]?.let { directTools.add(it) }
                } else {
                    // Any other email-related query defaults to search
                    tools["search_emails"]?.let { directTools.add(it) }
                }
            }
        }
        
        // System patterns - Comprehensive system coverage
        // Accepts plural forms ("s"/"es") of each term.
        val systemTerms = arrayOf(
            "system",
            "android",
            "version",
            "device info",
            "phone specs",
            "specs",
            "cpu",
            "ram",
            "os",
            "model"
        )
        // The lookarounds treat only letters and digits as word characters, so "os" does not match
        // inside "cost" and "models" still matches "model". Each term's regex is compiled on first
        // use and reused from the cache.
        val isSystemQuery = systemTerms.any { term ->
            IntentPatterns.cache.getOrPut(term) {
                Regex("(?<![a-z0-9])${Pattern.quote(term)}(?:s|es)?(?![a-z0-9])")
            }.containsMatchIn(normalized)
        }
        if (isSystemQuery ||
            normalized.contains("what phone") || normalized.contains("which phone") ||
            normalized.contains("what device") || normalized.contains("which device") ||
            normalized.contains("my phone") || normalized.contains("this phone") ||
            normalized.contains("kind of phone") || normalized.contains("type of phone") ||
            normalized.contains("phone do i have") || normalized.contains("device do i have")) {
            tools["system_info"]?.let { directTools.add(it) }
        }
        
        // Battery patterns
        if (normalized.containsAny("battery", "charging", "power", "battery level", "juice")) {
            tools["battery_info"]?.let { directTools.add(it) }
        }
        
        // Storage patterns
        if (normalized.containsAny("storage", "space", "disk", "memory", "storage space", "room")) {
            tools["storage_info"]?.let { directTools.add(it) }
        }
        
        // Network patterns
        if (normalized.containsAny("network", "wifi", "internet", "data", "connection", "online")) {
            tools["network_info"]?.let { directTools.add(it) }
        }
        
        // App list patterns
        if (normalized.containsAny("app", "application", "installed", "program")) {
            tools["installed_apps"]?.let { directTools.add(it) }
        }
        
        // Sensor patterns
        if (normalized.containsAny("sensor", "accelerometer", "gyroscope")) {
            tools["sensor_info"]?.let { directTools.add(it) }
        }
        
        // Location patterns
        if (normalized.containsAny("location", "gps", "where", "position")) {
            tools["location_info"]?.let { directTools.add(it) }
        }
        
        // Security patterns
        if (normalized.containsAny("security", "lock", "encryption")) {
            tools["security_info"]?.let { directTools.add(it) }
        }
        
        // Only tools that survive to this point face the settings toggles; the early returns above
        // never check them.
        return directTools.filter { it.isEnabled && !disabledTools.contains(it.name) }
    }

    companion object {
        /**
         * Matched as substrings; the trailing space in "email to " keeps it from matching inside
         * words such as "email today".
         */
        val emailIntentPhrases = listOf(
            "send email", "send an email", "send a email", "compose email",
            "compose an email", "write email", "write an email", "email to ", "send a message to"
        )

        /**
         * Names checked against the registered tools during construction; a missing one is only
         * logged.
         */
        val standardToolNames = listOf(
            "system_info", "storage_info", "network_info", "battery_info",
            "contacts_info", "messages_info", "gmail_summaries", "search_and_summarize_email", "summarize_email_thread",
            "search_emails", "send_email", "mark_email_read", "reply_to_email", "notifications_report",
            "notification_action"
        )

        /**
         * The same names that key infoSources.
         */
        val toggleableToolNames = listOf(
            "system_info", "battery_info", "storage_info", "network_info",
            "contacts_info", "messages_info"
        )

        // Levenshtein distance between two words, ignoring case
        internal fun editDistance(first: String, second: String): Int {
            val a = first.lowercase()
            val b = second.lowercase()
            val distances = Array(a.length + 1) { IntArray(b.length + 1) }
            for (i in 0..a.length) {
                distances[i][0] = i
            }
            for (j in 0..b.length) {
                distances[0][j] = j
            }
            for (i in 1..a.length) {
                for (j in 1..b.length) {
                    val cost = if (a[i - 1] == b[j - 1]) 0 else 1
                    distances[i][j] = minOf(distances[i - 1][j] + 1, minOf(distances[i][j - 1] + 1, distances[i - 1][j - 1] + cost))
                }
            }
            return distances[a.length][b.length]
        }
    }
}
