/*
 * Starts the recorder, overwrites its output file with a given number of bytes and stops it. A
 * 10-byte recording returns null and its file is deleted, while a 4,000-byte recording returns the
 * same file with its full length.
 */
package app.speech

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.BareHostApplication

/** The cloud dictation's recording: a recording of 100 bytes or less is dropped, a longer one is kept for upload. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class AudioRecorderTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * writeBytes replaces whatever the recorder wrote, so the file holds exactly the given number
     * of bytes when stopAndSave checks it.
     */
    private fun recorded(bytes: Int) = AudioRecorder(app) {}.run {
        start()
        val file = outputFile!!.apply { writeBytes(ByteArray(bytes)) }
        file to runBlocking { stopAndSave() }
    }

    @Test
    fun aTooShortRecordingIsDroppedAndALongerOneKept() {
        // The permission is granted before start().
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO")
        val (short, none) = recorded(10)
        assertNull(none)
        assertFalse(short.exists())
        val (long, kept) = recorded(4_000)
        assertEquals(long, kept)
        assertEquals(4_000L, kept!!.length())
    }
}
