/*
 * Each collection picks an on-device model, releases the owner's embedding, reads the current hint
 * setting, builds prompt lines from the messages and re-emits every item a GenerateResponseJob
 * produces.
 */
package app.embedding2

import app.download.GenerateResponseJob
import com.ixrovio.rai.data.models.Message
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

class MessageEmbeddingFlow(private val owner: LocalLlmService, private val messages: List<Message>, private val limit: Int?, private val transform: (String?) -> Unit) : Flow<Any?> {

    override suspend fun collect(
        collector: FlowCollector<Any?>
    ) = with(collector) {
        // If pickBestModel returns null, collection fails with NoResponseException before anything
        // is emitted.
        val embeddingModel = owner.onDevice.pickBestModel()
            ?: throw NoResponseException()
        owner.releaseEmbedding()
        // first() suspends until the settings flow emits, then uses only that one value.
        val llmFlow = owner.settingsRepository.getHintFlow.first()
        val promptLines = owner.buildPromptMessages(messages)
        val job = GenerateResponseJob(owner.onDevice, embeddingModel, transform, llmFlow, limit, promptLines)
        // Forward every generated item to this flow's collector
        job.run().collect { emit(it) }
    }
}
