package app.chat2

import testing.BareHostApplication
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.auth.AuthInterceptor
import app.auth.TokenAuthenticator
import app.chat.CachedFileEntry
import app.chat.ChatRepository
import app.chat.ChatStore
import app.chat.ConversationRepository
import app.chat.DatabaseLambda
import app.chat.VectorDatabase
import app.chat.VectorEmailDatabase
import app.security.E2EKeyManager
import app.security.EncryptionManager
import app.security.LocalDataResetter
import app.security.NudgeStore
import app.security.PasskeyAuth
import app.security.SecureAuthStore
import app.speech.DeviceInfoCollector
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.data.models.AuthState
import com.ixrovio.rai.data.remote.AuthApiService
import dagger.Lazy
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.BackendStub
import standin.AndroidKeyStoreProvider

/** The auth service as the app builds it: its own interceptor and authenticator in front of the backend stand-in. */
internal fun appAuthApi(backend: BackendStub, tokens: SecureAuthStore, settings: ChatSettingsRepository): AuthApiService =
    Retrofit.Builder().baseUrl(backend.baseUrl())
        .client(OkHttpClient.Builder().addInterceptor(AuthInterceptor(tokens, settings)).authenticator(TokenAuthenticator(tokens)).build())
        .addConverterFactory(GsonConverterFactory.create()).build().create(AuthApiService::class.java)

/** AuthRepository with the parts the app's graph hands it (providers 35–47). */
internal fun appAuthRepository(context: Context, api: AuthApiService, tokens: SecureAuthStore, settings: ChatSettingsRepository): AuthRepository {
    val raiDatabase = Room.inMemoryDatabaseBuilder(context, RAIDatabase::class.java).build()
    val chatStore = ChatStore(context, E2EKeyManager(context), tokens, Lazy { raiDatabase })
    val vectors = VectorDatabase(context, EncryptionManager(context), tokens, { null }, { DatabaseLambda(3, chatStore)() as CachedFileEntry })
    val resetter = LocalDataResetter(
        ConversationRepository(chatStore), ChatRepository(chatStore), raiDatabase.emailDao(), vectors,
        VectorEmailDatabase(context, tokens), GmailAuthManager(context), E2EKeyManager(context), settings, chatStore,
    )
    return AuthRepository(api, tokens, DeviceInfoCollector(context), PasskeyAuth(api), resetter, NudgeStore(context, tokens), ContextHolder(context))
}

@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class AuthRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = BackendStub.start(0)

    @After fun stop() = backend.stop()

    @Test
    fun emailCodeSignInStoresTheSessionAndLoadsTheProfile() = runBlocking {
        AndroidKeyStoreProvider.install()
        val tokens = SecureAuthStore(context)
        val settings = ChatSettingsRepository(context)
        val repo = appAuthRepository(context, appAuthApi(backend, tokens, settings), tokens, settings)
        assertEquals(AuthState.Unauthenticated, repo.authState.value)

        // A new email: the code is accepted, and only completing sign-up stores a session.
        repo.sendOtp(" Ada@Example.com ").getOrThrow()
        assertTrue(repo.verifyOtp("ada@example.com", backend.lastCode("ada@example.com")).getOrThrow().isNewUser)
        assertNull(tokens.getJwtToken())
        repo.completeSignup("ada@example.com", " Ada ", marketingConsent = false).getOrThrow()
        assertEquals("Ada", tokens.getUserInfo()?.name)

        // Signing in again with a new code stores the new session and publishes it.
        repo.sendOtp("ada@example.com").getOrThrow()
        repo.verifyOtp("ada@example.com", backend.lastCode("ada@example.com")).getOrThrow()
        val signedIn = repo.authState.value as AuthState.Authenticated
        assertEquals(tokens.getJwtToken(), signedIn.accessToken)
        assertEquals("ada@example.com", tokens.getUserInfo()?.email)

        val profile = repo.getProfile().getOrThrow()
        assertEquals("Ada", profile.name)
        assertEquals(profile, (repo.authState.value as AuthState.Authenticated).profile)
        assertEquals(emptyList<String>(), repo.needsAcceptance.value)

        // An expired access token is renewed at the server the app is pointed at, and the call goes through.
        System.setProperty("rai.server.url", backend.baseUrl())
        tokens.setJwtToken("expired")
        val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(tokens, settings)).authenticator(TokenAuthenticator(tokens)).build()
        assertEquals(200, client.newCall(Request.Builder().url(backend.baseUrl() + "billing/subscription").build()).execute().code)
        System.clearProperty("rai.server.url")

        // Logging out wipes the local data and the stored session.
        repo.logout()
        assertNull(tokens.getJwtToken())
        assertEquals(AuthState.Unauthenticated, repo.authState.value)

        // A passkey sign-in on a phone that holds none says so (the credential manager makes and holds no passkeys).
        assertEquals("No passkey for RAI on this phone yet. Sign in another way, then add one in Settings → Security.",
            repo.signInWithPasskey(context).exceptionOrNull()?.message)
    }
}
