package app.security

import testing.BareHostApplication
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.credentials.exceptions.CreateCredentialNoCreateOptionException
import app.auth.NoPasskeyException
import com.ixrovio.rai.data.remote.AuthApiService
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

/** Passkey add / sign-in and the sign-in nudge for a signed-in user, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class PasskeyNudgeTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = BackendStub.start(0)
    private lateinit var tokens: SecureAuthStore
    private lateinit var api: AuthApiService

    @Before
    fun signIn() = runBlocking {
        AndroidKeyStoreProvider.install()
        tokens = SecureAuthStore(context)
        val retrofit = backendRetrofit(backend, tokens)
        api = retrofit.create(AuthApiService::class.java)
        signIn(backend, retrofit, tokens)
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun nudgeStateIsKeptPerUserAndPasskeysEndAtTheServerOrTheDevice() = runBlocking {
        val nudges = NudgeStore(context, tokens)
        assertEquals(tokens.getUserInfo()!!.id, nudges.userKey())
        nudges.markStarted(NudgeKind.SIGNIN)
        val started = nudges.loadState().getJSONObject("signin").getLong("started")
        nudges.markStarted(NudgeKind.SIGNIN)
        assertEquals(started, nudges.loadState().getJSONObject("signin").getLong("started"))
        assertEquals(1, nudges.changeFlow.value)
        nudges.markOffered()
        assertTrue(nudges.shouldOfferPasskey())

        // The server's options reach the device's credential manager, which makes no passkey and holds none.
        val refused = runCatching { PasskeyAuth(api).register(context, "Acme X1") }.exceptionOrNull()
        assertTrue(refused is CreateCredentialNoCreateOptionException)
        assertFalse(nudges.loadState().getJSONObject("signin").optBoolean("done"))
        val none = runCatching { PasskeyAuth(api).login(context, "dev-1", "Acme X1", "android") }.exceptionOrNull()
        assertTrue(none is NoPasskeyException && none.message!!.startsWith("No passkey for RAI on this phone yet"))

        nudges.markPasskeyAdded()
        assertTrue(nudges.loadState().getJSONObject("signin").getBoolean("done"))
        assertFalse(nudges.shouldOfferPasskey())
    }
}
