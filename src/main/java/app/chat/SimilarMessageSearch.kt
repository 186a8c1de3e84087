/*
 * Ranks stored assistant messages by cosine distance to a query embedding and returns the closest
 * topK. search() selects the newest 5000 assistant rows and decodes each blob back into
 * little-endian floats. It skips rows whose vector length differs from the query's and scores the
 * rest as 1 minus their cosine similarity. It then sorts ascending by that distance and keeps the
 * first topK. Any exception yields an empty list.
 */
package app.chat

import android.util.Log
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sqrt

class SimilarMessageSearch(
    private val db: VectorDatabase,
    private val queryEmbedding: FloatArray,
    private val topK: Int
) {

    suspend fun search(): List<SimilarMessage> {
        val results = mutableListOf<SimilarMessage>()

        try {
            // Get target embeddings (assistant messages)
            val andClauses = mutableListOf("role = 'assistant'")

            val where = buildWhereClause(andClauses)
            val query = buildQuery(where)

            // This stays empty because the only filter is a literal in the SQL text, so the query
            // has no placeholders to bind.
            val args = mutableListOf<String>()

            val cursor = db.getDatabase().rawQuery(query, args.toTypedArray())

            cursor.use {
                while (cursor.moveToNext()) {
                    val messageId = cursor.getLong(0)
                    val conversationId = cursor.getString(1)
                    val content = cursor.getString(2)
                    val role = cursor.getString(3)
                    val timestamp = cursor.getLong(4)
                    // Rows written by EmbeddingStore without a motion state hold "" here, not
                    // null.
                    val motionState = cursor.getString(5)
                    val embeddingBlob = cursor.getBlob(6)

                    // Convert byte array back to FloatArray
                    val embeddingBuffer = ByteBuffer.wrap(embeddingBlob)
                    embeddingBuffer.order(ByteOrder.LITTLE_ENDIAN)
                    // Integer division drops any trailing bytes, for example a 10-byte blob yields
                    // 2 floats.
                    val embedding = FloatArray(embeddingBlob.size / 4)
                    for (j in embedding.indices) {
                        embedding[j] = embeddingBuffer.float
                    }

                    // This check is required because calculateSimilarity walks the query's indices
                    // over both arrays and would overrun a shorter embedding.
                    if (embedding.size == queryEmbedding.size) {
                        val similarity =
                            calculateSimilarity(
                                embedding,
                                queryEmbedding
                            )
                        // Distance is 0 for the same direction, 1 for orthogonal vectors or a zero
                        // vector, and 2 for opposite vectors.
                        results.add(
                            SimilarMessage(
                                messageId = messageId,
                                conversationId = conversationId,
                                content = content,
                                role = role,
                                timestamp = timestamp,
                                motionState = motionState,
                                distance = 1f - similarity
                            )
                        )
                    }
                }
            }

            // Sort by similarity (lower distance = higher similarity)
            return results.sortedBy { it.distance }.take(topK)
        } catch (e: Exception) {
            Log.e(
                "VectorDatabase",
                "Error in similarity search",
                e
            )
            // Any results gathered before the failure are discarded.
            return emptyList()
        }
    }

    // Cosine similarity; 0 when either vector has zero length
    private fun calculateSimilarity(
        embedding: FloatArray,
        query: FloatArray
    ): Float {
        var dot = 0f
        var queryNorm = 0f
        var embeddingNorm = 0f
        for (i in query.indices) {
            val q = query[i]
            val e = embedding[i]
            dot += q * e
            queryNorm += q * q
            embeddingNorm += e * e
        }
        // For q=(1,0) and e=(1,1), dot is 1 and the norms are 1 and √2, so the result is about
        // 0.707.
        val denominator = sqrt(queryNorm) * sqrt(embeddingNorm)
        return if (denominator > 0f) dot / denominator else 0f
    }

    /**
     * Only the 5000 most recent rows are ranked, and older messages can never be returned.
     */
    private fun buildQuery(where: String): String =
        "SELECT message_id, conversation_id, content, role, timestamp, motion_state, embedding FROM message_embeddings $where ORDER BY timestamp DESC LIMIT 5000"

    /**
     * This joins the clauses with AND, for example ["a", "b"] becomes "WHERE a AND b".
     */
    private fun buildWhereClause(
        andClauses: MutableList<String>
    ): String = "WHERE ${andClauses.joinToString(" AND ")}"


}
