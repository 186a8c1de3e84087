package app.chat2

import android.util.Log
import app.account.AccountTierStore
import app.assistant.ToolRegistry
import app.assistant.ToolResult
import app.auth.RetryInterceptor
import app.billing.MemoryManager
import app.chat.MessageDao
import app.device.AuthTokenStore
import app.device.ConnectivityMonitor
import app.embedding2.EmailEmbeddingService
import app.embedding2.ModelProvider
import app.embedding2.ToolRegistryEmbedding
import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.ChatRequest
import com.ixrovio.rai.data.models.DeviceContext
import com.ixrovio.rai.data.models.Message
import com.ixrovio.rai.data.models.MessageEntity
import com.ixrovio.rai.data.models.StoredContentCodec
import com.ixrovio.rai.data.remote.RelayApiService
import com.google.gson.Gson
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Handles one chat turn. It stores the user message, runs the matching tools, assembles system
 * context and history, gets a reply on the device or from the relay, then stores the reply and
 * starts background indexing.
 */
class ChatRepository2(
    private val relayApi: RelayApiService,
    private val messageDao: MessageDao,
    private val connectivity: ConnectivityMonitor,
    private val authStore: AuthTokenStore,
    private val appConfig: BuildConfigWrapper,
    private val conversationRepository: ConversationRepository,
    private val modelProvider: ModelProvider,
    private val toolRegistryEmbed: ToolRegistryEmbedding,
    private val toolRegistry: ToolRegistry,
    private val emailEmbeddingService: EmailEmbeddingService,
    private val accountStore: AccountTierStore,
    private val cloudHistory: CloudHistoryUseCase,
    private val memoryManager: MemoryManager,
    private val authRepository: AuthRepository,
) {
    @Volatile
    private var activeRequestId: String? = null

    private val _state = MutableStateFlow<Any?>(null)
    val state: StateFlow<Any?> = _state.asStateFlow()
    private val _secondaryState = MutableStateFlow<Any?>(null)
    val secondaryState: StateFlow<Any?> = _secondaryState.asStateFlow()
    private val cache: MutableMap<String, Any?> = mutableMapOf()
    private val concurrentCache = ConcurrentHashMap<String, Any>()

    suspend fun sendMessage(
        text: String,
        conversationId: String?,
        isFirst: Boolean,
        isAnonymous: Boolean,
        attachments: List<Attachment>,
        languagePref: String?
    ): Result<String> {
        val temperature: Double? = null

        // Stream-only models fall back to collecting the streamed reply
        if (appConfig.selectedModel.first().streamOnly && !checkNonStreamingFallback().first) {
            return runCatching {
                streamMessage(text, conversationId, temperature, isAnonymous, attachments, languagePref, false)
                    .toList(ArrayList())
                    .joinToString("")
            }
        }

        return try {
            val userId = authStore.getUserId()
            // Incognito always keeps the turn local. With no conversation id, or an id with no
            // stored conversation, it does not. Otherwise the conversation's temporary flag
            // decides.
            val keepLocal = if (appConfig.incognitoMode.first()) {
                true
            } else if (conversationId == null) {
                false
            } else {
                val conversation = conversationRepository.conversationDao.getById(conversationId)
                conversation != null && conversation.temporary
            }
            // Memories are taken only from turns that are not kept local.
            if (!keepLocal) {
                memoryManager.extractMemories(text, conversationId)
            }
            val userEntity = MessageEntity(
                role = "user",
                content = text,
                conversationId = conversationId,
                userId = userId,
                source = if (keepLocal) "local" else null,
                attachmentsJson = Attachment.toJson(attachments)
            )
            val userMessageId = messageDao.insertMessage(userEntity)
            if (conversationId != null) {
                conversationRepository.touch(conversationId)
            }
            if (conversationId != null) {
                cloudHistory.onUserMessage(conversationId)
            }

            // A failure anywhere in the tool phase yields an empty map and the turn carries on
            // without tool data. A failure in a single tool only leaves that tool's entry out.
            val toolResults: Map<String, ToolResult> = try {
                // A pending disambiguation wins over keyword matching and runs exactly the one
                // tool it names.
                val pending = resolvePendingDisambiguation(text, conversationId)
                if (pending != null) {
                    val (toolName, toolArgs) = pending
                    val results = LinkedHashMap<String, ToolResult>()
                    try {
                        results[toolName] = toolRegistry.execute(toolName, toolArgs, false)
                    } catch (e: Exception) {
                        Log.e("ChatRepository", "Disambiguation tool execution failed", e)
                    }
                    recordReplyStatuses(conversationId, results)
                    results
                } else {
                    // Locale.ROOT keeps keyword matching independent of the device language.
                    val lower = text.lowercase(Locale.ROOT)
                    val emailSendKeywords = listOf(
                        "send email", "send an email", "compose email", "write email",
                        "email to", "send a message to"
                    )
                    val looksLikeEmailSend = emailSendKeywords.any { lower.contains(it) }
                    // Send-email phrasing skips relevance search and offers only send_email. If
                    // the registry lacks it, no tool runs at all.
                    val tools = if (looksLikeEmailSend) {
                        val sendEmailDef = toolRegistry.get("send_email")
                        if (sendEmailDef != null) {
                            listOf(sendEmailDef)
                        } else {
                            Log.e("ChatRepository", "send_email tool not found in registry!")
                            emptyList()
                        }
                    } else {
                        toolRegistry.findRelevantTools(text)
                    }
                    if (tools.isEmpty()) {
                        emptyMap()
                    } else {
                        // Insertion order is kept, so sections in the device block follow the
                        // order the tools were returned.
                        val results = LinkedHashMap<String, ToolResult>()
                        for (tool in tools) {
                            try {
                                val args: Map<String, Any?> = when (tool.name) {
                                    "mark_email_read" -> parseMarkEmailReadArgs(text)
                                    "messages_info" -> parseMessagesInfoArgs(text)
                                    "reply_to_email" -> parseReplyToEmailArgs(text)
                                    "notification_action" -> parseNotificationActionArgs(text)
                                    "send_email" -> parseSendEmailArgs(text)
                                    "search_emails" -> parseSearchEmailsArgs(text)
                                    "contacts_info" -> parseLanguageTopics(text)
                                    else -> emptyMap()
                                }
                                // A tool flagged for bulk refusal is never executed. An Error
                                // result stands in for it so the model is told to ask for a single
                                // target.
                                if (args["__refuse_bulk"] == true) {
                                    results[tool.name] = ToolResult.Error(
                                        "Refusing bulk action \u2014 ask the user to specify a single sender or email."
                                    )
                                } else {
                                    results[tool.name] = toolRegistry.execute(tool.name, args, false)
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

            val results = coroutineScope { collectContext(text) }
            val (deviceSnapshot, systemNotice, _, memory, onDevice, includeUserId) = results
            // The user id goes into the device context only when the context step asks for it.
            val contextUserId = if (includeUserId) authStore.getUserId() else null
            // Battery level is sent only for on-device turns.
            val batteryLevel = if (onDevice) deviceSnapshot.batteryLevel else null
            val label = appConfig.deviceLabel.first()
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
            if (toolResults.isNotEmpty()) {
                // Any key containing "email" counts, so mark_email_read or reply_to_email alone
                // also selects the email wording and instructions.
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
                val gson = Gson()
                for ((key, value) in toolResults) {
                    if (value is ToolResult.Success) {
                        deviceData.append("=== $key ===\n")
                        for ((field, fieldValue) in value.data) {
                            deviceData.append(field + ": " + gson.toJson(fieldValue) + "\n")
                        }
                        deviceData.append("\n")
                    } else if (value is ToolResult.Error) {
                        deviceData.append("=== $key (Error) ===\n")
                        deviceData.append("Error: " + value.message + "\n\n")
                    } else if (value is ToolResult.Unavailable) {
                        appendToolUnavailableNotice(deviceData, key)
                    }
                }
                deviceData.append("\n" + "=".repeat(60) + "\n")
                if (hasEmailData) {
                    deviceData.append("INSTRUCTIONS:\n")
                    deviceData.append("Use the email data above to answer.\n")
                    deviceData.append("Format: I found [N] emails from [sender]. [Brief summary]\n")
                    deviceData.append("If an action (reply, send, mark as read) shows an Error or a status other than sent/marked, say plainly that it did not happen and what is needed; never claim it was done.\n")
                } else if (toolResults.values.all { it is ToolResult.Unavailable }) {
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
                languageMessages.add(Message("system", deviceBlock))
            }

            if (memory != null && memory.memories.isNotEmpty()) {
                val memoryBlock = StringBuilder()
                memoryBlock.append("IMPORTANT: You have access to the user's previous messages from your conversation history.\n")
                memoryBlock.append("The following information was retrieved from the user's past conversations:\n\n")
                val ids = memory.memories.map { it.messageId }
                val ratedMessages = try {
                    messageDao.getMessagesByIds(ids)
                } catch (e: Exception) {
                    emptyList()
                }
                // If the rating lookup fails, no memory is repeated. With duplicate ids, the last
                // row wins.
                val ratings = ratedMessages.associate { it.id to it.rating }
                for (item in memory.memories) {
                    // Content is cut to 200 characters, and "..." is appended even when it was
                    // shorter.
                    memoryBlock.append("- " + item.label + ": " + item.content.take(200) + "...\n")
                    // Liked messages are listed a second time
                    if (ratings[item.messageId] == "thumbs_up") {
                        memoryBlock.append("- " + item.label + ": " + item.content.take(200) + "...\n")
                    }
                }
                memoryBlock.append("\nYou MUST use this information when answering questions about what the user has told you.\n")
                    .append("If the user asks about their name, preferences, or anything they mentioned before, ")
                    .append("check the context above BEFORE saying you don't have that information.\n")
                    .append("The user expects you to remember what they've told you.")
                languageMessages.add(Message("system", memoryBlock.toString()))
            }

            // On-device turns leave the notice out here and pass it to buildLocalMessages instead.
            if (!results.onDevice && systemNotice != null) {
                languageMessages.add(Message("system", systemNotice))
            }
            val historyLimit = if (isAnonymous) 100 else 50
            val history = if (conversationId == null) {
                emptyList()
            } else {
                // Of the first historyLimit + 1 rows returned, the order is reversed and the last
                // row after reversal, which is the first row returned, is dropped. With a limit of
                // 50 and 80 stored rows, rows 0 to 50 are kept and row 0 is left out, giving 50.
                // The user message was inserted above before this read and is added on its own
                // below, so if the DAO lists newest first, row 0 is that message.
                messageDao.getMessagesForConversation(conversationId)
                    .take(historyLimit + 1)
                    .reversed()
                    .take(historyLimit)
            }
            for (entity in history) {
                languageMessages.add(Message(entity.role, historyContent(entity)))
            }
            val userContent = Attachment.requestContent(text, attachments)
            languageMessages.add(Message("user", userContent))
            // Insertions at index 0 run in reverse, so the final order is: language preference,
            // memory manager context, device block, memory block, system notice, history, and then
            // the user turn.
            languageMessages.addAll(0, memoryManager.contextMessages(conversationId))
            if (languagePref != null) {
                languageMessages.add(0, Message("system", languagePref))
            }

            val model = appConfig.selectedModel.first()
            val modelId = model.id
            // Reasoning is forced on for the first message. Later turns send null.
            val reasoning: Boolean? = if (isFirst) true else null
            val webSearch = appConfig.webSearchEnabled.first() && model.supportsWebSearch
            val requestMode = requestModeFor(model)
            val request = ChatRequest(
                languageMessages, deviceContext, modelId, temperature, reasoning, webSearch, requestMode
            )

            val useLocal = results.onDevice
            val citations: List<StoredContentCodec.Citation>
            val reply: String
            if (useLocal) {
                citations = emptyList()
                val localText = Attachment.localText(text, attachments)
                val localMessages = buildLocalMessages(languageMessages, toolResults, localText, systemNotice)
                var generated = emailEmbeddingService.generate(localMessages)
                if (generated.isSuccess) {
                    val generatedText = generated.getOrThrow()
                    // The footer is added only to a successful, non-blank local reply.
                    if (results.appendFooter && generatedText.isNotBlank()) {
                        generated = Result.success(generatedText + buildLocalFooter())
                    }
                }
                // A local generation failure does not fail the call. The error text becomes the
                // reply and is stored and returned as a success.
                reply = generated.getOrElse { error ->
                    Log.e("ChatRepository", "Local LLM error: " + error.message)
                    localErrorMessage(error)
                }
            } else {
                try {
                    Gson().toJson(request)
                } catch (e: Exception) {
                    Log.e("ChatRepository", "Failed to serialize request: " + e.message)
                }
                val response = try {
                    relayApi.chat(request)
                } catch (e: HttpException) {
                    // The error body can be read only once, so it is captured before any branch
                    // that needs it.
                    val errorBody = e.response()?.errorBody()?.string()
                    Log.e("ChatRepository", "=== HTTP ERROR ===")
                    Log.e("ChatRepository", "HTTP " + e.code() + ": " + e.message())
                    val code = e.code()
                    // The quota signal is emitted before throwing. The outer catch turns the
                    // exception into Result.failure rather than letting it escape.
                    if (code == 402) {
                        Log.e("ChatRepository", "Quota exceeded (HTTP 402) - user needs to upgrade")
                        accountStore.quotaExceeded.tryEmit(Unit)
                        throw QuotaExceededException()
                    }
                    // No throw here. A 403 still runs the restart check below and then rethrows
                    // the original HttpException.
                    if (code == 403) {
                        Log.e("ChatRepository", "Forbidden (HTTP 403): legal gate or suspended account")
                        LegalGateNotifier.handleForbidden(errorBody, authRepository)
                    }
                    if (code == 401) {
                        Log.e("ChatRepository", "Authentication failed (HTTP 401) - invalid API key")
                        throw Exception("Authentication failed - please log in again")
                    }
                    if (code == 404) {
                        Log.e("ChatRepository", "Endpoint not found (HTTP 404) - server route missing?")
                        throw Exception("Server endpoint not found: $errorBody")
                    }
                    // Status codes the retry interceptor treats as a restart are reported as a
                    // temporary message rather than a raw HTTP error.
                    if (RetryInterceptor.RESTART_STATUS_CODES.contains(code)) {
                        throw Exception("RAI is restarting. Please try again in a moment.")
                    }
                    Log.e("ChatRepository", "Unexpected HTTP error: " + e.code())
                    throw e
                }
                val responseCitations = response.citations ?: emptyList()
                citations = StoredContentCodec.cleanCitations(
                    responseCitations.mapNotNull { dto ->
                        val url = dto.url
                        if (url != null) StoredContentCodec.Citation(url, dto.title) else null
                    }
                )
                // The first choice's text is preferred over the top-level content. If both are
                // absent, the turn fails and no assistant message is stored.
                reply = response.choices?.firstOrNull()?.message?.text
                    ?: response.content
                    ?: throw Exception("No valid response content from server")
            }

            val entity = MessageEntity(
                role = "assistant",
                content = reply,
                conversationId = conversationId,
                userId = userId,
                source = if (keepLocal) "local" else null,
                usedDocsJson = StoredContentCodec.citationsToJson(citations)
            )
            // Stored even when the reply is a local error message.
            val assistantMessageId = messageDao.insertMessage(entity)
            if (conversationId != null) {
                cloudHistory.onAssistantReply(conversationId, if (!useLocal) model.id else "local")
            }
            // These jobs run in a new scope that is not tied to the caller. Cancelling sendMessage
            // does not stop them, and their failures never reach the returned Result.
            CoroutineScope(Dispatchers.IO).launch {
                indexExchange(userEntity, userMessageId, entity, assistantMessageId)
            }
            if (conversationId != null) {
                CoroutineScope(Dispatchers.IO).launch {
                    updateConversationSummary(conversationId, text)
                }
            }
            Result.success(reply)
        } catch (e: Exception) {
            Log.e("ChatRepository", "Error sending message: " + e.message, e)
            Result.failure(e)
        }
    }

    companion object {
        val ACTION_TOOL_NAMES: Set<String> = setOf(
            "send_email", "reply_to_email", "mark_email_read",
            "notification_action"
        )
    }
}
