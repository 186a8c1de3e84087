/*
 * Stores one message's embedding vector and its metadata as a row in message_embeddings, then runs
 * a maintenance task. store() packs the floats into little-endian bytes, 4 per float, and inserts
 * them. If the insert conflicts with an existing row, that row is replaced. Any exception is
 * logged and swallowed, so callers get no failure signal.
 */
package app.chat

import android.util.Log
import app.embedding.DeleteReason
import java.nio.ByteBuffer
import java.nio.ByteOrder

internal class EmbeddingStore(
    private val db: VectorDatabase,
    private val messageId: Long,
    private val conversationId: String,
    private val content: String,
    private val role: String,
    private val timestamp: Long,
    private val motionState: String?,
    private val embedding: FloatArray
) {

    suspend fun store() {
        try {
            val database = db.getDatabase()

            // Convert FloatArray to byte array for storage
            val embeddingBuffer =
                ByteBuffer.allocate(embedding.size * 4)
            // The byte order must match the decoding in SimilarMessageSearch, for example 3 floats
            // become a 12-byte blob.
            embeddingBuffer.order(ByteOrder.LITTLE_ENDIAN)
            for (value in embedding) {
                embeddingBuffer.putFloat(value)
            }

            // A null motionState is written as an empty string, so readers get "" rather than
            // null.
            database.execSQL(
                "INSERT OR REPLACE INTO message_embeddings " +
                        "(message_id, conversation_id, content, role, timestamp, motion_state, embedding) " +
                        "VALUES (?, ?, ?, ?, ?, ?, ?)",
                arrayOf(
                    messageId,
                    conversationId,
                    content,
                    role,
                    timestamp,
                    motionState ?: "",
                    embeddingBuffer.array()
                )
            )

            // Maintenance runs only after a successful insert, because an exception from execSQL
            // jumps straight to the catch block.
            db.keyProvider.get().runMaintenanceTask(
                    DeleteReason.MESSAGE_ADDED
                )

        } catch (e: Exception) {
            // Failures are logged under the tag "VectorDatabase" and not rethrown.
            Log.e(
                "VectorDatabase",
                "Failed to store embedding for message $messageId",
                e
            )
        }
    }
}
