package app.settings2

import android.content.Context
import android.net.Uri
import app.chat4.AttachmentReader
import com.ixrovio.rai.data.models.Attachment
import kotlinx.coroutines.CoroutineScope

/**
 * The read step readAttachmentTask runs on the IO dispatcher (written: the first commit names it, its body is
 * missing): the picked file as an attachment through AttachmentReader, or the failure.
 */
class CreateShareLinkContinuation(private val context: Context, private val uri: Uri) : suspend (CoroutineScope) -> Result<Attachment> {
    override suspend fun invoke(scope: CoroutineScope): Result<Attachment> =
        AttachmentReader.readAttachment(context, uri, 0, Attachment.MAX_CHARS_EACH)
}
