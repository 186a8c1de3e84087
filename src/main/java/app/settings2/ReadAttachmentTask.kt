/*
 * Reads a picked file on the IO dispatcher and cleans its text by dropping NUL characters and
 * trimming. A file with text is added to the shared list as a TemplateFile, and a toast reports
 * empty text, trimmed text or a failed read.
 */
package app.settings2

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.billing.TemplateFile
import com.ixrovio.rai.data.models.Attachment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun readAttachmentTask(
    context: Context,
    uri: Uri,
    attachments: SnapshotStateList<TemplateFile>
) {
    // CreateShareLinkContinuation runs as the IO block and yields a Result, so a failed read comes
    // back as a failure value rather than a thrown exception.
    val result = withContext(Dispatchers.IO, CreateShareLinkContinuation(context, uri))
    result.onSuccess { attachment: Attachment ->
        val attachmentText = (attachment.text ?: "").replace("\u0000", "").trim()
        if (attachmentText.isEmpty()) {
            showToast(
                context,
                "${attachment.name ?: "That file"} has no readable text."
            )
        } else {
            // Text is capped at 60000 characters; when trimmed, the toast rounds to thousands, so
            // 60000 kept characters shows "Trimmed name to 60k chars".
            val limited = attachmentText.take(60000)
            if (limited.length < attachmentText.length) {
                val fileName = attachment.name ?: "file"
                val limitedLength = limited.length
                val chars = if (limitedLength >= 1000) {
                    "${Math.round(limitedLength / 1000.0)}k chars"
                } else "$limitedLength chars"
                showToast(context, "Trimmed $fileName to $chars")
            }
            // At most three attachments are kept; a further file can still show the trim toast but
            // is not added.
            if (attachments.size < 3) {
                val name = attachment.name ?: "file"
                val template = TemplateFile(name, limited)
                attachments.add(template)
            }
        }
    }
    // A failed read only shows a toast and leaves the list unchanged.
    val exception = result.exceptionOrNull()
    if (exception != null) {
        showToast(context, "Could not read that file.")
    }
}
