/*
 * Stores an assistant message with the RAG service, then logs and swallows any exception so saving
 * never fails.
 */
package app.chat2

import android.util.Log
import com.ixrovio.rai.data.models.MessageEntity

suspend fun ChatRepository2.assistantMessageEmbeddingCoroutine(
    entity: MessageEntity,
    messageId: Long
) {
    try {
        // The copy sets the id to messageId, whatever id the entity held.
        ragService.storeMessage(
            entity.copy(id = messageId)
        )
    } catch (e: Exception) {
        Log.e("ChatRepository", "Failed to generate embedding for assistant message", e)
    }
}
