/*
 * Marks one Gmail message as read on the server by removing its UNREAD label, then updates the
 * locally stored copy, and reports the outcome as a Result instead of throwing.
 */
package app.chat2

import android.util.Log
import app.data.email.EmailDaoCallable
import app.ui.compose.EmailTools
import app.util.AppUtils
import com.ixrovio.rai.data.local.entity.EmailEntity
import com.google.api.services.gmail.model.ModifyMessageRequest

internal suspend fun markAsReadCoroutine(
    repository: EmailTools,
    messageId: String
): Result<Unit> {
    return try {
        val gmail = repository.gmailProvider.getGmailService()
            ?: return Result.failure(Exception("Not signed in to Gmail"))
        val modifyRequest = ModifyMessageRequest()
            .setRemoveLabelIds(listOf("UNREAD"))
        // The server change runs first, so if it throws, the local row is left untouched.
        gmail.users().messages().modify("me", messageId, modifyRequest).execute()
        val dao = repository.emailDao
        val existing = dao.findById(messageId)
        // A message with no local copy is skipped, and the call still succeeds.
        if (existing != null) {
            val updated = EmailEntity.copyAsRead(existing, System.currentTimeMillis())
            AppUtils.executeInTransaction(dao.db, EmailDaoCallable(dao, updated, 0))
        }
        Result.success(Unit)
    } catch (e: Exception) {
        Log.e("GmailRepository", "Failed to mark email as read", e)
        Result.failure(e)
    }
}
