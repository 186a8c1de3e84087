/*
 * Signs a user in against a BackendStub server and builds PasskeyNudgeViewModel over a NudgeStore,
 * PasskeyAuth and ChatSettingsRepository, all sharing one SecureAuthStore. It then starts passkey
 * setup and polls until the view model posts a message. The nudge state under signin must then
 * hold a started key and done = true, and the message must be the success text.
 */
package app.chat4

import testing.BareHostApplication
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.chat2.ChatSettingsRepository
import app.security.NudgeStore
import app.security.PasskeyAuth
import app.security.SecureAuthStore
import com.ixrovio.rai.data.remote.AuthApiService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendStub
import standin.AndroidKeyStoreProvider
import testing.backendRetrofit
import testing.signIn

/** The passkey offer through its view model: the start is recorded, the passkey added and the offer ended. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class PasskeyNudgeViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = BackendStub.start(0)

    @After fun stop() = backend.stop()

    @Test
    fun addingAPasskeyRecordsTheStartAndEndsTheOffer() {
        // AndroidKeyStoreProvider is installed first, before any store below is created.
        AndroidKeyStoreProvider.install()
        val tokens = SecureAuthStore(context)
        val retrofit = backendRetrofit(backend, tokens)
        // signIn gets the same tokens store the Retrofit client was built with.
        runBlocking { signIn(backend, retrofit, tokens) }
        val nudges = NudgeStore(context, tokens)
        val vm = PasskeyNudgeViewModel(nudges, PasskeyAuth(retrofit.create(AuthApiService::class.java)), ChatSettingsRepository(context))

        vm.startPasskeySetup(context)
        // Setup finishes asynchronously, so the loop idles the main looper and sleeps 20 ms per
        // pass for up to 20 s. On timeout the loop simply ends and the assertions below report the
        // failure.
        val deadline = System.currentTimeMillis() + 20_000
        while (vm.message.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The started key is checked before the message, so it must be written by the time setup
        // posts its result.
        assertTrue(runBlocking { nudges.loadState() }.getJSONObject("signin").has("started"))
        // The phone makes the passkey and the server registers it, so the offer ends.
        assertEquals("Passkey added. Next time, choose Continue with a passkey.", vm.message.value)
        assertTrue(runBlocking { nudges.loadState() }.getJSONObject("signin").getBoolean("done"))
    }
}
