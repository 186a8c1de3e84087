package app.security

import testing.BareHostApplication
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.BackendStub
import testing.backendRetrofit
import testing.signIn
import standin.AndroidKeyStoreProvider

/** The sign-in nudge's state for a signed-in user, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class PasskeyNudgeTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Each test instance starts its own stub, stopped again after the test.
     */
    private val backend = BackendStub.start(0)
    private lateinit var tokens: SecureAuthStore

    @Before
    fun signIn() = runBlocking {
        AndroidKeyStoreProvider.install()
        tokens = SecureAuthStore(context)
        val retrofit = backendRetrofit(backend, tokens)
        signIn(backend, retrofit, tokens)
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun nudgeStateIsKeptPerUserAndEndsOnceAPasskeyIsAdded() = runBlocking {
        val nudges = NudgeStore(context, tokens)
        // Nudge state is keyed by the signed-in user's id.
        assertEquals(tokens.getUserInfo()!!.id, nudges.userKey())
        nudges.markStarted(NudgeKind.SIGNIN)
        val started = nudges.loadState().getJSONObject("signin").getLong("started")
        // A second start keeps the first timestamp, and the change count stays at 1.
        nudges.markStarted(NudgeKind.SIGNIN)
        assertEquals(started, nudges.loadState().getJSONObject("signin").getLong("started"))
        assertEquals(1, nudges.changeFlow.value)
        nudges.markOffered()
        assertTrue(nudges.shouldOfferPasskey())

        // optBoolean gives false while "done" has not been written.
        assertFalse(nudges.loadState().getJSONObject("signin").optBoolean("done"))
        nudges.markPasskeyAdded()
        assertTrue(nudges.loadState().getJSONObject("signin").getBoolean("done"))
        assertFalse(nudges.shouldOfferPasskey())
    }
}
