package app.ui.compose

import android.content.Context
import android.util.Log
import app.chat2.FetchReplyContextContinuation
import app.chat2.GmailAuthManager
import app.chat2.ReplyContext
import app.chat2.markAsReadCoroutine
import app.chat2.sendReplyCoroutine
import app.data.email.EmailDao
import app.data.email.EmailDaoCallable
import app.embedding2.EmailEmbeddingService
import app.embedding2.StoreEmailEmbeddingJob
import app.util.AppUtils
import com.ixrovio.rai.data.local.entity.EmailEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Base64

/**
 * The app's Gmail repository: syncs recent messages into the local cache (emails table, with an
 * embedding for each new one), marks messages read, and sends threaded replies. Every Gmail call
 * goes through [gmailAuthManager]; with no signed-in account each one ends in a "Not signed in to
 * Gmail" failure Result.
 *
 * (The minified build gave the same name to other classes: the Tink primitive set in app.aead, the
 * connectivity listener of app.http.NetworkMonitor and the activity component builder of the DI
 * graph; those are not this class.)
 */
class EmailTools(
    val context: Context,
    val gmailAuthManager: GmailAuthManager,
    val emailDao: EmailDao,
    private val emailEmbeddingService: EmailEmbeddingService,
) {
    /** The auth manager under the name the chat2 Gmail bodies read it by. */
    val gmailProvider: GmailAuthManager get() = gmailAuthManager

    /** Removes the UNREAD label on Gmail, then marks the cached row read. */
    suspend fun markAsRead(messageId: String): Result<Unit> =
        withContext(Dispatchers.IO) { markAsReadCoroutine(this@EmailTools, messageId) }

    /** Message-Id, subject, sender and thread of [messageId], for a reply. */
    suspend fun fetchReplyContext(messageId: String): Result<ReplyContext> =
        withContext(Dispatchers.IO) { FetchReplyContextContinuation(this@EmailTools, messageId).invoke(this) }

    /**
     * Sends [body] to [to] as a reply in thread [inReplyToThreadId]; [origRfcMessageId] (the
     * original's Message-Id header) threads it for other mail clients. Gives the sent message's id.
     */
    suspend fun sendReply(
        to: String,
        subject: String,
        body: String,
        inReplyToThreadId: String?,
        origRfcMessageId: String?,
    ): Result<String> = withContext(Dispatchers.IO) {
        sendReplyCoroutine(this@EmailTools, subject, to, origRfcMessageId ?: "", body, inReplyToThreadId)
    }

    /**
     * Fetches the newest [limit] inbox messages (metadata only) and stores them in the cache; a
     * message not cached before also gets its embedding. Gives the number of new messages.
     */
    suspend fun syncEmails(limit: Int): Result<Int> = withContext(Dispatchers.IO) {
        try {
            val gmail = gmailAuthManager.getGmailService()
                ?: return@withContext Result.failure(Exception("Not signed in to Gmail"))
            val listed = gmail.users().messages().list("me")
                .setMaxResults(limit.toLong())
                .setLabelIds(listOf("INBOX"))
                .execute()
            var newCount = 0
            val now = System.currentTimeMillis()
            for (ref in listed.messages ?: emptyList()) {
                val message = gmail.users().messages().get("me", ref.id)
                    .setFormat("metadata")
                    .setMetadataHeaders(listOf("From", "Subject"))
                    .execute()
                val headers = message.payload?.headers ?: emptyList()
                val labels = message.labelIds ?: emptyList()
                val existing = emailDao.findById(message.id)
                val entity = EmailEntity(
                    id = message.id,
                    threadId = message.threadId ?: message.id,
                    fromAddress = headers.firstOrNull { it.name.equals("From", true) }?.value ?: "",
                    subject = headers.firstOrNull { it.name.equals("Subject", true) }?.value ?: "",
                    dateEpoch = message.internalDate ?: now,
                    snippet = message.snippet ?: "",
                    bodyHash = existing?.bodyHash,
                    summary = existing?.summary,
                    urgency = existing?.urgency,
                    tags = existing?.tags,
                    labels = labels.joinToString(","),
                    isUnread = "UNREAD" in labels,
                    isStarred = "STARRED" in labels,
                    insertedAt = existing?.insertedAt ?: now,
                    updatedAt = now,
                    embedding = existing?.embedding,
                )
                AppUtils.executeInTransaction(emailDao.db, EmailDaoCallable(emailDao, entity, 0))
                if (existing == null) {
                    newCount++
                    StoreEmailEmbeddingJob(emailEmbeddingService, entity).run()
                }
            }
            Result.success(newCount)
        } catch (e: Exception) {
            Log.e("GmailRepository", "Failed to sync emails", e)
            Result.failure(e)
        }
    }

    /** Syncs the newest [limit] messages (mark-read tool's name). */
    suspend fun syncRecentEmails(limit: Int): Result<Int> = syncEmails(limit)

    /** Syncs the newest [limit] messages (reply tool's name). */
    suspend fun syncRecentMessages(limit: Long): Result<Int> = syncEmails(limit.toInt())

    companion object {
        /**
         * The RFC 822 text of a plain-text reply: From (when known), To, Subject, and In-Reply-To /
         * References pointing at [inReplyToMessageId] when it is given. A non-ASCII subject is
         * sent as an encoded word.
         */
        fun buildReply(
            repository: EmailTools,
            fromEmail: String?,
            toEmail: String,
            subject: String,
            inReplyToMessageId: String,
            body: String,
        ): String = buildString {
            if (fromEmail != null) append("From: ").append(fromEmail).append("\r\n")
            append("To: ").append(toEmail).append("\r\n")
            val encodedSubject = if (subject.all { it.code < 128 }) subject
                else "=?UTF-8?B?" + Base64.getEncoder().encodeToString(subject.toByteArray(Charsets.UTF_8)) + "?="
            append("Subject: ").append(encodedSubject).append("\r\n")
            if (inReplyToMessageId.isNotBlank()) {
                append("In-Reply-To: ").append(inReplyToMessageId).append("\r\n")
                append("References: ").append(inReplyToMessageId).append("\r\n")
            }
            append("MIME-Version: 1.0\r\n")
            append("Content-Type: text/plain; charset=UTF-8\r\n")
            append("Content-Transfer-Encoding: 8bit\r\n")
            append("\r\n")
            append(body)
        }
    }
}
