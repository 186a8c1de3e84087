package app.chat4

import android.content.Context
import android.net.Uri
import app.data.prefs.AttachmentList
import com.ixrovio.rai.data.models.Attachment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads a document from [uri] (at most 4 documents per message) and hands the
 * result to the main thread.
 */
internal class DocumentAttachmentLoader(
    private val scope: CoroutineScope,
    private val attachments: AttachmentList,
    private val context: Context,
    private val uri: Uri
) {
    suspend fun load() {

            // Only DOC attachments count toward the limit of 4; other kinds never block a new
            // document.
            val docCount = attachments.count { it.kind == Attachment.Kind.DOC }
            val result = if (docCount >= 4) {
                Result.failure<String>(IllegalStateException("Up to 4 files per message."))
            } else {
                try {
                    // Characters already used by the documents attached so far
                    val usedChars = attachments.filter { it.kind == Attachment.Kind.DOC }.sumOf { att -> att.chars }
                    AttachmentReader.readAttachment(context, uri, usedChars = usedChars, 160000)
                } catch (e: Throwable) {
                    Result.failure<String>(e)
                }
            }

            // Success and failure both reach the handler on the main thread.
            withContext(Dispatchers.Main) {
                (ReadAttachmentJob(result.fold({ it }, { it }), attachments, context, null) as suspend CoroutineScope.() -> Unit)(this)
            }

    }
}
