package app.settings2

import android.content.Context
import android.net.Uri
import app.chat4.AttachmentReader
import com.ixrovio.rai.data.models.Attachment
import kotlinx.coroutines.CoroutineScope

/**
 * The read step readAttachmentTask runs on the IO dispatcher (written: the first commit names it, its body is
 * missing): the picked file's own text as a document attachment (readAttachmentTask checks and trims it, and the
 * chat adds the file's header when the template is used), or the failure.
 */
class CreateShareLinkContinuation(private val context: Context, private val uri: Uri) : suspend (CoroutineScope) -> Result<Attachment> {
    override suspend fun invoke(scope: CoroutineScope): Result<Attachment> = runCatching {
        val (name, text) = AttachmentReader.readText(context, uri)
        Attachment(Attachment.Kind.DOC, text = text, name = name, chars = text.length)
    }
}
