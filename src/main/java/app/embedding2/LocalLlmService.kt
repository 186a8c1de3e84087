/*
 * Runs chat turns against an on-device model loaded through onDevice, with an embedding service
 * kept alongside. buildPromptMessages turns conversation messages into role/text pairs.
 * streamMessages wraps the messages in a MessageEmbeddingFlow, and generateResponse collects that
 * flow into one trimmed string. generateCompletion skips the conversation path: it runs a single
 * GenerateResponseJob on the best model with a fixed system prompt, after releasing the embedding
 * service. unloadModel cancels the loader's job and clears its state; releaseEmbedding does
 * nothing while the loader is in ReadyState.
 */
package app.embedding2

import android.util.Log
import app.chat2.ChatSettingsRepository
import app.download.GenerateResponseJob
import app.download.ModelLoader
import app.download.ReadyState
import com.ixrovio.rai.data.models.Message
import com.ixrovio.rai.llm.NativeLlama
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList

class LocalLlmService(
    internal val onDevice: ModelLoader,
    private val embeddingService: EmbeddingService,
    private val systemPromptProvider: AssistantPrompt,
    internal val settingsRepository: ChatSettingsRepository
) {

    /** Whether any on-device model is fully downloaded; checked again after each model delete. */
    val isModelDownloaded: Flow<Boolean> = onDevice.loadCount.map { app.download.ChatAction.all().any { onDevice.fileStore.isComplete(it) } }

    suspend fun isReady(): Boolean {
        // Reports not ready on devices without 64-bit support, before any model lookup is tried.
        if (!NativeLlama.supports64Bit()) return false
        // Otherwise ready only when pickBestModel returns a model.
        return onDevice.pickBestModel() != null
    }

    // Builds the prompt: non-blank user/assistant turns followed by one system message.
    // The system text comes from the conversation, or from the language setting when that is blank.
    internal suspend fun buildPromptMessages(messages: List<Message>): List<Pair<String, String>> {
        // All system messages are merged with a blank line between them, so system texts A and B
        // become one block.
        val systemFromMessages = messages
            .filter { it.role == "system" }
            .joinToString("\n\n") { it.content.toString() }

        val systemContent = systemFromMessages.ifBlank {
            // Read only when the conversation has no system text; first() suspends until the
            // settings flow emits, and a key missing from taskPrompt falls back to systemPrompt.
            val lang = settingsRepository.getModelFlow.first()
            systemPromptProvider.taskPrompt[lang] ?: systemPromptProvider.systemPrompt
        }

        // Other roles are dropped and blank turns removed, then the system pair is appended, so it
        // always ends the list, even when no turns remain.
        return messages
            .filter { it.role == "user" || it.role == "assistant" }
            .map { Pair(it.role, it.content.toString()) }
            .filter { it.second.isNotBlank() } + listOf(Pair("system", systemContent))
    }

    fun streamMessages(
        messages: List<Message>,
        onDownloadEvent: (String?) -> Unit = {}
    ): Flow<Any?> {
        // The flow object itself is returned, with this service and a null third argument.
        val job = MessageEmbeddingFlow(this, messages, null, onDownloadEvent)
        return job
    }

    suspend fun generateResponseWith(
        messages: List<Message>
    ): Result<String> = generateResponse(messages)
    /** SelectModelTask's name for it: a cloud model was chosen, so the loaded on-device model goes. */
    suspend fun restart() = unloadModel()

    suspend fun unloadModel() {
        // Both steps share one runCatching, so a cancel or clear failure is only logged as a
        // warning and never reaches the caller.
        runCatching {
            onDevice.job?.cancel(null)
            onDevice.clearState("memory cleanup or switch to cloud")
        }.onFailure { Log.w("LocalLLMService", "unload failed: ${it.message}") }
    }
    fun releaseEmbedding() {
        // Leaves the embedding service untouched while the loader is in ReadyState.
        if (onDevice.stateFlow.value is ReadyState) return
        runCatching { embeddingService.release() }
            .onFailure { Log.w("LocalLLMService", "embedding release failed: ${it.message}") }
    }

    suspend fun generateCompletion(maxTokens: Int, prompt: String): Result<String> =
        runCatching {
            // With no usable model, NoResponseException turns the call into a failed Result.
            val bestModel = onDevice.pickBestModel() ?: throw NoResponseException()
            // Runs before the job is built, so embedding resources are freed before generation
            // unless the loader is ready.
            releaseEmbedding()
            val messages = listOf(
                Pair("system", "You are a helpful AI assistant. Provide concise, accurate responses."),
                Pair("user", prompt)
            )
            val job = GenerateResponseJob(
                engine = onDevice,
                model = bestModel,
                onProgress = {},
                thinkEnabled = false,
                maxTokens = maxTokens,
                history = messages,
            )
            // Joins every emitted chunk with no separator, then trims; chunks " Hi" and " there "
            // give "Hi there".
            job.run().toList().joinToString("").trim()
        }.onFailure { Log.e("LocalLLMService", "generateCompletion failed", it) }

    suspend fun generateResponse(messages: List<Message>): Result<String> =
        runCatching { streamMessages(messages).toList().joinToString("").trim() }
            .onFailure { Log.e("LocalLLMService", "generateResponse failed", it) }

}
