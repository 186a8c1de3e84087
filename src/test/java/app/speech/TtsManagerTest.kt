package app.speech

import testing.BareHostApplication
import android.content.Context
import android.os.Looper
import android.speech.tts.TextToSpeech
import androidx.test.core.app.ApplicationProvider
import app.security.SecureAuthStore
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import server.BackendStub
import standin.AndroidKeyStoreProvider
import testing.backendRetrofit
import testing.signIn

/** Spoken replies: the relay's audio is played when signed in; otherwise the phone engine speaks the text once ready. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class TtsManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = BackendStub.start(0)

    @After
    fun stop() = backend.stop()

    /** Runs the main looper, its clock moving on as a device's does (a player ends once its length has played). */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    @Test
    fun speaksThroughTheRelayOrThePhone() {
        AndroidKeyStoreProvider.install()
        val tokens = SecureAuthStore(context)

        // Not signed in: the relay refuses before any request and the phone engine speaks the text.
        val manager = TtsManager(context, tokens)
        manager.speak("Three new messages")
        settle { manager.phoneTts != null }
        // The engine reports that it is ready; the queued text is spoken then, and its end reported.
        shadowOf(manager.phoneTts).onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("Three new messages", shadowOf(manager.phoneTts).lastSpokenText)
        settle { manager.state.value is Completed }
        manager.shutdown()
        assertTrue(manager.state.value is Stopped)

        // Signed in: the relay's audio is written to a temporary file and played to completion.
        runBlocking { signIn(backend, backendRetrofit(backend, tokens), tokens) }
        context.getSharedPreferences("settings", 0).edit().putString("server_url", backend.baseUrl().trimEnd('/')).commit()
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(200, 0) }
        manager.speak("Your report is ready")
        settle { manager.state.value is Completed }
        assertTrue(manager.state.value is Completed)
        assertTrue(context.cacheDir.listFiles()!!.none { it.name.startsWith("tts_") })
    }
}
