package app.chat2

import android.util.Log
import app.assistant.ToolRegistry
import app.billing.MemoryManager
import app.chat.MessageDao
import app.embedding2.AccountStore
import app.embedding2.EmailEmbeddingService
import app.embedding2.NoResponseException
import app.embedding2.RagService
import app.embedding2.SearchEmailsJob
import app.inference.ModelMemoryException
import app.speech.ActivityRecognitionManager
import app.speech.AuthStore
import app.storage.AttachmentStore
import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.ConversationEntity
import com.ixrovio.rai.data.models.MessageEntity
import com.ixrovio.rai.data.models.OfflineAnswer
import com.ixrovio.rai.data.remote.RelayApiService
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ChatRepository2 @Inject constructor(
    private val relayApi: RelayApiService,
    private val messageDao: MessageDao,
    private val connectivity: ActivityRecognitionManager,
    private val authStore: AuthStore,
    private val appConfig: AppSettings,
    private val conversationRepository: ConversationRepository,
    private val modelProvider: RagService,
    private val cache: EmailEmbeddingService,
    private val toolRegistry: ToolRegistry,
    private val accountStore: AccountStore,
    private val attachmentStore: AttachmentStore,
    private val cloudHistory: CloudHistoryRepository,
    private val memoryManager: MemoryManager,
    private val authManager: AuthManager,
) {

    companion object {
        // Tools whose calls act on the user's mail or notifications.
        val SIDE_EFFECT_TOOLS = setOf("send_email", "reply_to_email", "mark_email_read", "notification_action")
    }

    @Volatile
    private var currentTopic: String? = null

    private val _isGenerating = MutableStateFlow(false)
    val isGenerating: StateFlow<Boolean> = _isGenerating.asStateFlow()

    private val _toolStatus = MutableStateFlow<String?>(null)
    val toolStatus: StateFlow<String?> = _toolStatus.asStateFlow()

    private val pendingSends = ConcurrentHashMap<String, String>()

    private fun parseReplyCommand(query: String): Map<String, Any> {
        val originalQuery = query
        val lower = query.lowercase()

        // The bulk check runs before any parsing, so a bulk request returns only the
        // "__refuse_bulk" marker, with no sender, topic or body.
        if (isBulkRequest(lower)) {
            Log.w("ChatRepository", "⚠️ Bulk language detected — refusing bulk reply")
            return mapOf("__refuse_bulk" to true)
        }

        val colon = query.indexOf(':')
        // The colon form applies only when the colon is neither first nor last, e.g. "reply to
        // sam: thanks" gives sender from "reply to sam" and body "thanks".
        if (colon > 0 && colon < query.length - 1) {
            // The sender is read from the lowercased text, so sender names come out lowercased;
            // the body after the colon keeps the user's casing.
            val beforeColon = lower.substring(0, colon)
            var senderName: String? = null
            val prefix = Pattern.compile(
                "\\b(?:reply|respond|answer)\\s+to\\s+(?:the\\s+)?(?:email\\s+from\\s+|mail\\s+from\\s+)?(.+?)(?:'s|’s)?(?:\\s+(?:email|e-mail|mail|message|note))?\\s*\$"
            )
            val prefixMatch = prefix.matcher(beforeColon)
            if (prefixMatch.find()) senderName = extractSenderName(prefixMatch.group(1))

            val body = sanitizeEmailBody(query.substring(colon + 1))
            // The colon form always asks for a signature; the "no signature" phrases are only
            // honoured in the free-form branch below.
            val extracted = mutableMapOf<String, Any>("include_signature" to true)
            // A topic is extracted only when no sender was found, so the result never holds both
            // keys.
            if (senderName != null) extracted["sender"] = senderName
            else extractTopic(beforeColon)?.let { extracted["topic"] = it }
            if (body.isNotBlank()) extracted["body"] = body
            return extracted
        }

        val fromMatcher = Pattern.compile(
            "\\bfrom\\s+(.+?)(?:\\s+(?:saying|tell(?:ing)?(?:\\s+(?:him|her|them))?|with(?:\\s+a)?(?:\\s+message)?|that|asking|about)\\b|\\s*[?.]|$)"
        ).matcher(lower)
        val toMatcher = Pattern.compile(
            "\\bto\\s+(.+?)(?:\\s+(?:saying|tell(?:ing)?(?:\\s+(?:him|her|them))?|with(?:\\s+a)?(?:\\s+message)?|that|asking|about)\\b|\\s*[?.]|$)"
        ).matcher(lower)
        // A "from" name takes priority over a "to" name when both appear.
        val senderRaw = when {
            fromMatcher.find() -> fromMatcher.group(1)
            toMatcher.find() -> toMatcher.group(1)
            else -> null
        }
        val senderName2 = senderRaw?.let { extractSenderName(it) }

        // The message marker is matched on the original query so the body keeps its casing.
        val msgIdx = Pattern.compile(
            "(?:saying|tell(?:ing)?\\s+(?:him|her|them)|with\\s+(?:a|the)\\s+message(?:\\s+of)?)\\s+",
            Pattern.CASE_INSENSITIVE
        ).matcher(originalQuery)
        val bodyStart = if (msgIdx.find()) originalQuery.substring(msgIdx.end()) else ""
        val cleanedBody = sanitizeEmailBody(bodyStart)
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

    private fun parseSendCommand(query: String): Map<String, Any> {
        val params = mutableMapOf<String, Any>()

        val toEmailPattern = Pattern.compile(
            "(?:send|compose|write|draft).*(?:email|mail|message).*(?:to|for)\\s+([a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,})"
        )
        // The recipient must follow a send verb, a mail word, and then "to" or "for"; without one
        // an empty map is returned.
        val toMatcher = toEmailPattern.matcher(query.lowercase(Locale.ROOT))
        if (toMatcher.find() && toMatcher.groupCount() > 0) {
            params["to"] = toMatcher.group(1) ?: ""
        } else {
            android.util.Log.w("ChatRepository", "⚠️ No email recipient found in query")
            return emptyMap()  // Can't send without recipient
        }

        // Extract subject if present
        val subjectPattern = Pattern.compile("(?:with\\s+subject|subject:?)\\s+['\"]?(.+?)['\"]?\\s+(?:saying|and|$)")
        val subjectMatcher = subjectPattern.matcher(query.lowercase(Locale.ROOT))
        if (subjectMatcher.find() && subjectMatcher.groupCount() > 0) {
            // The subject is found in the lowercased query but cut from the original, which keeps
            // its casing.
            val rawSubject = query.substring(subjectMatcher.start(1), subjectMatcher.end(1))
            params["subject"] = rawSubject.trim()
        }

        // Extract body/message
        val bodyPatterns = listOf(
            Regex("(?:saying|tell them|message:|body:)\\s+['\"]?(.+?)['\"]?$"),
            Regex("(?:saying|tell them)\\s+(.+)$")
        )

        // The first pattern that matches wins; the second is tried only when the first fails.
        for (pattern in bodyPatterns) {
            val matchResult = pattern.find(query.lowercase(Locale.ROOT))
            if (matchResult != null && matchResult.groupValues.size > 1) {
                val extractedBody = matchResult.groupValues[1].trim()
                    .replace("\"", "")
                    .replace("'", "")
                    .trim()
                // Use case-insensitive search to find it in original query
                val index = query.lowercase(Locale.ROOT).indexOf(extractedBody.lowercase(Locale.ROOT))
                // When quotes were removed from inside the body, the lookup fails and the
                // lowercased, quote-free text is kept instead.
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
        val attachments = Attachment.fromJson(entity.attachments)
        if (entity.role == "assistant" && attachments?.any { it.kind == Attachment.Kind.IMAGE } == true) {
            // Content "a cat" gives "[RAI generated an image: a cat]"; blank content gives "[RAI
            // generated an image]".
            val caption = entity.content.ifBlank { null }?.let { ": $it" }.orEmpty()
            return "[RAI generated an image$caption]"
        }
        val text = if (entity.role == "assistant") OfflineAnswer.strip(entity.content) else entity.content
        return Attachment.requestContent(text, attachments)
    }

    /**
     * The patterns have no ignore-case flag, so callers must pass lowercased text, as
     * parseReplyCommand does.
     */
    private fun isBulkRequest(text: String): Boolean {
        val patterns = listOf(
            Regex("\\b(?:all|every|each|everyone|everybody|all\\s+the|every\\s+single)\\s+(?:email|emails|mail|message|messages|unread|inbox)\\b"),
            Regex("\\breply\\s+to\\s+all\\b"),
            Regex("\\bmark\\s+all\\b")
        )
        return patterns.any { it.containsMatchIn(text) }
    }

    /**
     * For memory failures only the first sentence of the exception message is shown, or "not
     * enough memory" when it has none.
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
        // The flow emits exactly one value: the email context, or an empty string when nothing
        // matched or retrieval failed.
        emit(retrieveEmailContext(userMessage, fastPath).orEmpty())
    }.flowOn(Dispatchers.IO)

    /**
     * Retrieves the emails most relevant to [query] and formats them as a context block,
     * or returns null when none match or retrieval fails.
     */
    private suspend fun retrieveEmailContext(query: String, fastPath: Boolean): String? {
        // Fast path sends at most 2 × 250 = 500 excerpt chars; the normal path sends at most 6 ×
        // 600 = 3600.
        val maxPerEmail = if (fastPath) 250 else 600   // chars of body excerpt sent back
        val hits =
            if (fastPath) 2 else 6
        return try {
            val emails = kotlinx.coroutines.withContext(Dispatchers.IO) {
                // Emails scoring below 0.3 are dropped, so a query can yield no context at all.
                SearchEmailsJob(query, cache, limit = hits, minScore = 0.3f).invoke()
            }
            if (emails.isEmpty()) return null
            val df = java.text.SimpleDateFormat("MMM d", java.util.Locale.getDefault())
            buildString {
                append("RELEVANT EMAILS (semantic match, most-relevant first):\n")
                emails.forEach { e ->
                    val date = df.format(java.util.Date(e.dateEpoch))
                    // Newlines are flattened so each email takes exactly a header line and an
                    // excerpt line.
                    val excerpt = e.snippet.replace("\n", " ").take(maxPerEmail)
                    append("- [$date] from ${e.fromAddress} | ${e.subject}\n")
                    append("  $excerpt\n")
                }
                append("Use these to answer email-related questions.")
            }
        } catch (e: Exception) {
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
        // With local-only mode off, a conversation that isn't found counts as non-temporary, so
        // its message is not marked local.
        if (!appConfig.localOnly.first()) {
            val conversation: ConversationEntity? = conversationRepository.conversationDao.getById(conversationId)
            if (conversation == null || !conversation.temporary) {
                local = false
            }
        }
        messageDao.insert(
            MessageEntity(
                role = "assistant",
                content = content,
                conversationId = conversationId,
                source = if (local) "local" else null,
            )
        )
        // The message is inserted before the conversation is touched and recorded in cloud
        // history.
        conversationRepository.touch(conversationId)
        cloudHistory.record(conversationId, modelId)
    }
}
