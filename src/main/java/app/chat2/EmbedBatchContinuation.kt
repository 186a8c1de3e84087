/*
 * Embeds a user message and an assistant message in one batch under their stored ids. Failures are
 * logged and swallowed, so callers continue.
 */
package app.chat2

import android.util.Log
import com.ixrovio.rai.data.models.MessageEntity

internal suspend fun ChatRepository2.batchIndex(
    userMsg: MessageEntity, userId: Long,
    assistantMsg: MessageEntity, assistantId: Long
) {
    try {
        ragService.generateBatchEmbeddings(
            listOf(userMsg.copy(id = userId), assistantMsg.copy(id = assistantId))
        )
    } catch (e: Exception) {
        Log.e("ChatRepository", "Failed to generate batch embeddings", e)
    }
}
