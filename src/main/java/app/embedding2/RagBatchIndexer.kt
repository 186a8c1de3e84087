/*
 * Embeds a fixed list of message entities in groups of ten and stores each vector with its
 * message's metadata through EmbeddingStore. Both encoding and storing run on the IO dispatcher,
 * one batch after another.
 */
package app.embedding2

import android.util.Log
import app.chat.EmbeddingStore
import com.ixrovio.rai.data.models.MessageEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RagBatchIndexer(
    private val messages: List<MessageEntity>,
    private val services: RagService
) {
    suspend fun run() {
        messages.size
        // Batches are fixed at ten; 23 messages give batches of 10, 10 and 3.
        messages.chunked(10).forEach { batch ->
            try {
                val texts = batch.map { it.content }
                // Embeds the whole batch in one call
                val embeddings = withContext(Dispatchers.IO) { EncodeBatchJob(services.embeddingClient, ArrayList(texts)).run() }
                // zip stops at the shorter list, so messages without a returned embedding are not
                // stored.
                val mapped = batch.zip(embeddings)
                mapped.forEach { (msg, emb) ->
                    val convId = msg.conversationId ?: ""
                    withContext(
                        Dispatchers.IO) {
                        EmbeddingStore(
                            db = services.dao,
                            messageId = msg.id,
                            conversationId = convId,
                            content = msg.content,
                            role = msg.role,
                            timestamp = msg.timestamp,
                            motionState = msg.motionState,
                            embedding = emb
                        ).store()
                    }
                }
            } catch (e: Exception) {
                // A failure abandons only the rest of this batch; rows already stored stay, and
                // later batches still run.
                Log.e("RAGService", "Failed to process batch", e)
            }
        }
    }
}
