/*
 * Adds picked images to the attachment list, allowing at most six images in the list. For each URI
 * it counts the free image slots afresh. If none are left, it shows the limit toast on the main
 * thread and skips every remaining URI. Otherwise it reads the URI into an image attachment and
 * passes it to AddAttachmentJob on the main dispatcher.
 */
package app.chat4

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.ixrovio.rai.data.models.Attachment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AttachmentLoader(
    uris: List<Uri>,
    attachments: SnapshotStateList<Attachment>,
    context: Context,
) {
    uris.forEach { uri ->
        val room = 6 - attachments.count { it.kind == Attachment.Kind.IMAGE }

        if (room <= 0) {
            withContext(Dispatchers.Main, ImageLimitToast(context, null) as suspend CoroutineScope.() -> Unit)
            return

        }
        // Any read failure becomes a null attachment, which is still passed to AddAttachmentJob.
        val attachment = runCatching { Attachment.image(AttachmentReader.read(context, uri)) }.getOrNull()
        withContext(Dispatchers.Main, AddAttachmentJob(attachment, attachments, context, null) as suspend CoroutineScope.() -> Any?)
    }
}
