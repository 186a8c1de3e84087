package app.chat2

import app.assistant.SuccessResult
import app.assistant.ToolOutcome
import app.assistant.ToolRegistry
import app.billing.MemoryManager
import app.chat.MessageDao
import app.embedding2.EmailEmbeddingService
import app.embedding2.LocalLlmService
import app.embedding2.RagService
import app.limits.TokenLimitManager
import app.speech.AppContextHolder
import app.speech.DeviceInfoCollector
import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.FollowUps
import com.ixrovio.rai.data.models.ImageGenerateRequest
import com.ixrovio.rai.data.models.MessageEntity
import com.ixrovio.rai.data.models.OfflineAnswer
import com.ixrovio.rai.data.remote.RelayApiService
import kotlinx.coroutines.flow.first
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

class ChatRepository2(
    private val relayApi: RelayApiService,
    private val messageDao: MessageDao,
    private val authRepository: AuthRepository,
    private val attachmentStore: MemoryManager,
    private val analyticsTracker: TokenLimitManager,
    private val modelProvider: RagService,
    private val appConfig: ChatSettingsRepository,
    private val toolRegistry: ToolRegistry,
    private val connectivity: DeviceInfoCollector,
    private val conversationRepository: ConversationRepository,
    private val cloudHistory: CloudHistoryRepository,
    private val accountStore: LocalLlmService,
    private val cache: EmailEmbeddingService,
) {

    /**
     * Keyed by conversation id, so each conversation holds at most one pending disambiguation.
     */
    private val pendingReplies = ConcurrentHashMap<String, PendingDisambiguation>()

    @Volatile
    private var activeRequestId: String? = null

    /** Returns true when the relay backend is reachable and healthy. */
    suspend fun checkHealth(): Result<Boolean> {
        return try {
            val resp = relayApi.health()
            // Any other status, or a missing key, gives success(false). Only a thrown exception
            // gives a failure.
            Result.success(resp["status"] == "ok")
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Effort wire value for models that support an effort level; null for models that don't.
     */
    private suspend fun getEffortWire(model: ChatModel): String? =
        if (model.supportsEffort) appConfig.speechSettings.first().wire else null

    /**
     * IMAGE GENERATION:
     * Asks the backend to generate an image from a text prompt, then stores it
     * as an assistant message with the image embedded as an attachment.
     */
    suspend fun generateImage(prompt: String, conversationId: String): Result<Unit> {
        // A conversation that is not found counts as not temporary, because null == true is false.
        val isTemp = appConfig.tokenFlow.first() ||
            conversationRepository.conversationDao.getById(conversationId)?.temporary == true
        val lt: String? = if (isTemp) "local" else null

        // The prompt is stored before the request, so it stays in the conversation whatever the
        // outcome.
        messageDao.insertMessage(
            MessageEntity(conversationId = conversationId, role = "user", content = prompt, localTransfer = lt)
        )
        cloudHistory.launchLocalUpdate(conversationId, null)
        return try {
            val model = appConfig.networkSettings.first()
            val resp = relayApi.generateImage(ImageGenerateRequest(prompt = prompt, model = model))

            // With no image data this returns before the catch, so no assistant message is stored.
            // The user prompt inserted above stays on its own.
            val b64 = resp.b64Json
                ?: return Result.failure(IllegalStateException(resp.message ?: "No image data returned."))

            // Store as an image attachment on a regular assistant message.
            val attachment = Attachment.image("data:${resp.mimeType ?: "image/png"};base64,$b64")
            messageDao.insertMessage(
                MessageEntity(
                    conversationId = conversationId,
                    role = "assistant",
                    content = resp.revisedPrompt ?: "",
                    localTransfer = lt,
                    attachmentsJson = Attachment.toJson(listOf(attachment))
                )
            )
            conversationRepository.touchConversation(conversationId)
            cloudHistory.launchLocalUpdate(conversationId, resp.model ?: "gpt-image-2")
            Result.success(Unit)
        } catch (e: Exception) {
            // Rethrow cancellation so a cancelled coroutine is not turned into a stored error
            // reply.
            if (e is CancellationException) throw e
            val http = e as? retrofit2.HttpException
            val body = runCatching { http?.response()?.errorBody()?.string() }.getOrNull()
            // A null body makes JSONObject("") throw, and runCatching turns that into null. A
            // blank "message" also falls through to the status-based text below.
            val backendMsg = runCatching { JSONObject(body ?: "").optString("message") }
                .getOrNull()?.takeIf { it.isNotBlank() }
            // Plain, non-scary copy, offline-aware too.
            val friendly = backendMsg ?: when {
                http?.code() == 402 ->
                    "Image generation is for paid plans, or today's limit is used up."
                http != null -> "Image generation failed (${http.code()})"
                else -> {
                    // Non-HTTP failure: walk up to 8 levels of the cause chain for an IOException.
                    var cause: Throwable? = e
                    var depth = 0
                    var offline = false
                    // The depth cap of 8 bounds the walk even if a cause chain loops. An
                    // IOException wrapped two levels deep still counts as offline.
                    while (cause != null && depth < 8) {
                        if (cause is IOException) {
                            offline = true
                            break
                        }
                        cause = cause.cause
                        depth++
                    }
                    if (offline) {
                        if (AppContextHolder.isFeatureEnabled())
                            "Can't reach RAI right now. Try again."
                        else
                            "You're offline. Check your connection and try again."
                    } else {
                        "Image generation failed: ${e.message}"
                    }
                }
            }
            // Failures are stored as an assistant message so the chat shows the error. The same
            // text is returned in the failure.
            messageDao.insertMessage(
                MessageEntity(
                    conversationId = conversationId,
                    role = "assistant",
                    content = friendly,
                    localTransfer = lt
                )
            )
            cloudHistory.launchLocalUpdate(conversationId, null)
            Result.failure(IllegalStateException(friendly))
        }
    }

    /**
     * Returns (cloud intelligence enabled, local RAG model ready).
     * With remote intelligence on, the relay is used. Otherwise both are true only when
     * local mode is on, the device is offline and the local model is ready.
     */
    suspend fun checkAvailability(): Pair<Boolean, Boolean> {
        val remote = appConfig.historyFlow.first()
        // With remote on, the local model is never checked, so the second value is false.
        if (remote) return Pair(true, false)

        val localMode = appConfig.importFlow.first()
        // An online device never takes the local path, even in local mode.
        if (!localMode || connectivity.isOnline()) return Pair(false, false)

        val ready = accountStore.isReady()
        return Pair(ready, ready)
    }

    /**
     * OFFLINE CHAT:
     * Fixed note for when there's no network. Uses the current on-device model's name,
     * else a generic label.
     */
    private suspend fun offlineAnswer(): String {
        val model =
            accountStore.modelStore.current()?.modelName ?: "an on-device model"
        return OfflineAnswer.note(model)
    }

    /**
     * When a write tool reports an ambiguous recipient, remember its candidates per conversation.
     * Clears once that pending write is sent, marked read, unmatched or blocked.
     */
    private fun recordReplyStatuses(convId: String?, statuses: Map<String, ToolOutcome>) {
        if (convId == null) return
        for ((writeCallId, outcome) in statuses) {
            if (outcome !is SuccessResult) continue
            // Outcomes without a string status are skipped. If several calls in the map report
            // statuses, the last one iterated decides the pending state.
            when (outcome.data["status"] as? String ?: continue) {
                "ambiguous" -> {
                    val list = outcome.data["candidates"] as? List<*> ?: emptyList<Any>()
                    // An empty candidate list leaves any existing pending entry unchanged.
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
        val answer = FollowUps.answer(followUp).trim()
        // A blank answer stores nothing and leaves the title as it is.
        if (answer.isBlank()) return
        val messages = messageDao.deleteByConversationId(conversationId)
        if (messages.lastOrNull()?.role == "assistant") return

        // A set activeRequestId takes precedence over the configured pricing id.
        val modelId = activeRequestId ?: appConfig.pricingFlow.first().id
        storeAssistantMessage(conversationId, answer, modelId)

        conversationRepository.generateTitle(conversationId)
    }


}
