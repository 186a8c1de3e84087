/*
 * Copies the hosting activity's window into a bitmap through PixelCopy when invoked, and does
 * nothing if the context is not an Activity. The copy finishes asynchronously, and its result goes
 * to a ScreenshotListener on the main thread.
 */
package app.state

import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.chat4.ScreenshotListener
import com.ixrovio.rai.data.models.Attachment

/** Kind 8, the composer's screenshot entry: the app window is copied and added to [attachments] as an image. */
class ChatInputOverlays(
    private val context: android.content.Context,
    private val attachments: SnapshotStateList<Attachment>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val window = (context as? Activity)?.window ?: return
        val view = window.decorView
        // Width and height are held at one or more because createBitmap rejects a zero size, which
        // a view that is not yet laid out reports.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        PixelCopy.request(window, bitmap, ScreenshotListener(bitmap, attachments, context), Handler(Looper.getMainLooper()))
    }
}
