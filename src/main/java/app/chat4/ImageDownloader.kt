package app.chat4

import android.util.Base64
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.compose.FileSaver
import app.ui.compose.rememberFileSaver
import com.ixrovio.rai.data.models.Attachment

/** Saves image attachments to Downloads through [saver]: the data URL's bytes under the image's name. */
internal class ImageDownloader(private val saver: FileSaver) {
    fun save(attachment: Attachment) {
        val dataUrl = attachment.dataUrl ?: return
        // "data:image/png;base64,..." gives the type "image/png" and the extension "png".
        val mimeType = dataUrl.substringAfter("data:").substringBefore(';')
        val bytes = runCatching { Base64.decode(dataUrl.substringAfter(","), Base64.DEFAULT) }.getOrNull() ?: return
        val name = attachment.name ?: "image-${System.currentTimeMillis()}.${mimeType.substringAfter('/', "png")}"
        saver.save(UploadFile(bytes, mimeType, name))
    }
}

@Composable
internal fun rememberImageDownloader(): ImageDownloader {
    val saver = rememberFileSaver()
    return remember(saver) { ImageDownloader(saver) }
}
