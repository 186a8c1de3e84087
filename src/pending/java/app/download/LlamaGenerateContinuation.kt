/*
 * Runs one chat generation in the native library and streams its text into a producer channel.
 * Setup returns JSON that carries an error or a think-block flag. Tokens are then pulled until the
 * native side returns null, and statistics go to onComplete on every exit from the try block.
 */
package app.download

import app.chat.ThinkTagFilters
import com.ixrovio.rai.llm.NativeLlama
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import org.json.JSONObject

class LlamaGenerateContinuation(
    private val modelHandle: Long,
    private val messages: List<Pair<String, String>>,
    private val options: GenerationOptions,
    private val tags: ThinkTagFilters,
    private val splitText: ((String) -> String?)?,
    private val onComplete: (GenerationStats) -> Unit,
) {
    suspend operator fun invoke(channelScope: ProducerScope<String>) {
        // This check comes before the try, so this failure skips the onComplete statistics
        // callback.
        if (NativeLlama.loadedModelPath == null) throw LlamaException("No model is loaded.")
        try {
            // Keys and values keep message order, so index i in both arrays belongs to the same
            // message.
            val keys = messages.map { it.first.toByteArray() }.toTypedArray()
            val vals = messages.map { it.second.toByteArray() }.toTypedArray()
            val o = options
            val setup = NativeLlama.setup(
                modelHandle,
                keys,
                vals,
                o.thinking,
                o.maxTokens,
                o.temperature,
                o.topP,
                o.topK,
                o.repeatPenalty,
                o.presencePenalty,
            )
            val root = JSONObject(setup)
            currentCoroutineContext().ensureActive()
            val opener = root.optString("error")
            if (opener.isNotEmpty()) throw LlamaException(opener)
            // Prompt statistics are read but not used.
            root.optInt("promptTokens")
            root.optInt("reusedTokens")
            root.optInt("droppedMessages")
            root.optLong("promptMs")
            // Both filters start in the think state when setup reports that a think block is
            // already open.
            val thinkOpen = root.optBoolean("thinkOpen")
            tags.first.started = thinkOpen
            tags.second.started = thinkOpen
            // Streams tokens until the native side has no more; a replacement
            // text accepted by inject() is sent right after its token.
            while (true) {
                currentCoroutineContext().ensureActive()
                val token = NativeLlama.next() ?: break
                // Empty tokens are not sent but are still passed to splitText.
                if (token.isNotEmpty()) {
                    channelScope.send(token)
                }
                val replacement = splitText?.invoke(token)
                if (replacement != null && NativeLlama.inject(replacement.toByteArray())) {
                    channelScope.send(replacement)
                }
            }
        } finally {
            // runCatching keeps a stats or callback failure from replacing the exception or
            // cancellation that ended the loop.
            runCatching { onComplete(NativeLlama.parseStats(NativeLlama.stats())) }
        }
    }
}
