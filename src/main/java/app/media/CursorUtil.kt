package app.media

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import app.ui.compose.rememberDataUrlBitmap

/** The library preview's clip and image view, as its explicit-Composer body (app.library.AttachmentPreview) calls them. */
object CursorUtil {
    @JvmStatic
    fun clipTo(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)

    /** The picture of a data URL, fitted into [modifier]; nothing while it can't be decoded. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun ImagePreview(dataUrl: String?, name: String, modifier: Modifier, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            rememberDataUrlBitmap(dataUrl, 2048).bitmap?.let { Image(it.asImageBitmap(), name, modifier, contentScale = ContentScale.Fit) }
        }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}
