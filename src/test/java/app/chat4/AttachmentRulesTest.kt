/*
 * Exercises PickedUriHandler, ZoomGestureHandler and DataUriBitmapDecoder directly, with no
 * screen. `pick` feeds a picker result to the handler on a SupervisorJob scope. It idles the main
 * looper until the job has no children left, so toasts and list changes are in place before the
 * asserts. Files are written into cacheDir and passed as file URIs, and images are blank bitmaps
 * compressed to PNG. Within a test the `attachments` list carries over from one pick to the next,
 * which is how the per-message caps and the shared text budget build up.
 */
package app.chat4

import testing.BareHostApplication
import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.test.core.app.ApplicationProvider
import com.ixrovio.rai.data.models.Attachment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64

/**
 * What a picked file becomes: the six-image and four-file caps of one message, and data URLs that decode or do not;
 * the full-screen viewer's pinch zoom.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AttachmentRulesTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * One list per test instance, so each test starts with no attachments.
     */
    private val attachments = mutableStateListOf<Attachment>()

    /**
     * Writing again under the same name overwrites the earlier bytes.
     */
    private fun file(name: String, bytes: ByteArray): Uri = Uri.fromFile(File(context.cacheDir, name).apply { writeBytes(bytes) })

    /**
     * A blank square bitmap of `side` pixels, compressed to PNG at quality 100, gives a readable
     * image of known width.
     */
    private fun png(side: Int): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    /** Runs the launcher callback as the picker's answer would, on a scope the test waits for. */
    private fun pick(variant: Int, picked: Any) {
        // The handler launches its work as children of this job, so the loop below can tell when
        // all of it has finished.
        val job = SupervisorJob()
        PickedUriHandler(CoroutineScope(job), attachments, context, variant)(picked)
        // Work the children post to the main looper, such as toasts, runs only while it idles. The
        // final idle flushes whatever the last child posted.
        while (job.children.any()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theViewersPinchZoomStaysWithinOneToFiveTimesAndPansOnlyWhileZoomed() {
        val scale = mutableFloatStateOf(4f)
        val offset = mutableStateOf(Offset(10f, 0f))
        val zoom = ZoomGestureHandler(scale, offset)
        // Scale 4 × 1.5 = 6 is clamped to 5, and the pan (5, 5) moves the offset from (10, 0) to
        // (15, 5).
        zoom(Offset.Zero, Offset(5f, 5f), 1.5f, 0f)
        assertEquals(5f, scale.floatValue)
        assertEquals(Offset(15f, 5f), offset.value)
        // Scale 5 × 0.1 = 0.5 is clamped to 1, and at scale 1 the offset goes back to zero.
        zoom(Offset.Zero, Offset(5f, 5f), 0.1f, 0f)
        assertEquals(1f, scale.floatValue)
        assertEquals(Offset.Zero, offset.value)
    }

    @Test
    fun picturesStopAtSixAndAnUnreadableOneIsToldNotAdded() {
        // The file was never written, so reading it fails. The result is a toast and no entry, and
        // the list stays empty for the next pick.
        pick(0, listOf(Uri.fromFile(File(context.cacheDir, "missing.png"))))
        assertEquals("Could not read an image.", ShadowToast.getTextOfLatestToast())
        // Seven images in one pick: six are kept and the seventh is refused with a toast.
        pick(0, (1..7).map { file("p$it.png", png(8)) })
        assertEquals(6, attachments.count { it.kind == Attachment.Kind.IMAGE })
        assertTrue(attachments.all { it.dataUrl!!.startsWith("data:image/") })
        assertEquals("Up to 6 images per message.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun filesStopAtFourAndTheirTextSharesOneBudget() {
        // 100,000 characters are cut to MAX_CHARS_EACH and the entry is marked truncated.
        pick(1, file("notes.txt", "x".repeat(100_000).toByteArray()))
        val first = attachments.single()
        assertEquals(Attachment.MAX_CHARS_EACH, first.chars)
        assertTrue(first.truncated)
        pick(1, file("more.txt", "y".repeat(100_000).toByteArray()))
        // The second file gets only what is left of a shared 160,000-character budget after the
        // first file's MAX_CHARS_EACH.
        assertEquals(160_000 - Attachment.MAX_CHARS_EACH, attachments[1].chars)
        // The two files together now hold exactly 160,000 characters, so even a whitespace-only
        // file is refused with the limit toast.
        pick(1, file("empty.txt", "   ".toByteArray()))
        assertEquals("File limit reached.", ShadowToast.getTextOfLatestToast())
        // Two documents added directly bring the count to four, so the fifth pick is refused and
        // the size stays 4.
        repeat(2) { attachments += Attachment.doc("d$it", "z", false) }
        pick(1, file("fifth.txt", "w".toByteArray()))
        assertEquals("Up to 4 files per message.", ShadowToast.getTextOfLatestToast())
        assertEquals(4, attachments.size)
    }

    @Test
    fun dataUrlsDecodeHalvedToTheirSizeOrNotAtAll() = runBlocking {
        // The decoder is cast to a suspend lambda on CoroutineScope and invoked with the IO
        // context's scope.
        suspend fun decode(url: String?, size: Int) = withContext(Dispatchers.IO) {
            @Suppress("UNCHECKED_CAST")
            (DataUriBitmapDecoder(size, url, null) as suspend CoroutineScope.() -> Bitmap?)(this)
        }
        val b64 = Base64.getEncoder().encodeToString(png(64))
        // A 64-pixel PNG asked for at 16 comes back 16 wide, halved twice (64 → 32 → 16). Asked
        // for at 40, it stays 64, since one halving would give 32, below 40.
        assertEquals(16, decode("data:image/png;base64,$b64", 16)!!.width)
        assertEquals(64, decode("data:image/png;base64,$b64", 40)!!.width)
        // A non-image MIME type, an empty payload, invalid base64, bytes that are no picture, and
        // a null URL each decode to null.
        assertNull(decode("data:text/plain;base64,$b64", 16))
        assertNull(decode("data:image/png;base64,", 16))
        assertNull(decode("data:image/png;base64,@@not base64@@", 16))
        assertNull(decode("data:image/png;base64,${Base64.getEncoder().encodeToString("not a picture".toByteArray())}", 16))
        assertNull(decode(null, 16))
    }
}
