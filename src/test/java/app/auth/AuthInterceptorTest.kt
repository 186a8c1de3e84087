/*
 * Drives the app's auth interceptor through a real OkHttp client against a local server started by
 * BackendStub. A network interceptor added after it records each outgoing path and header set, so
 * the assertions see the headers as they were actually sent. The test first chats with no token
 * stored, then signs in by emailed code to store a JWT, chats again, and finally calls the health
 * path. Each step reads the last recorded request.
 */
package app.auth

import testing.BareHostApplication
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.chat2.ChatSettingsRepository
import app.security.SecureAuthStore
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.ChatRequest
import com.ixrovio.rai.data.models.Message
import com.ixrovio.rai.data.models.SendOtpRequest
import com.ixrovio.rai.data.models.VerifyOtpRequest
import com.ixrovio.rai.data.remote.AuthApiService
import com.ixrovio.rai.data.remote.RelayApiService
import kotlinx.coroutines.runBlocking
import okhttp3.Headers
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.BackendStub
import standin.AndroidKeyStoreProvider

/** The app's OkHttp auth interceptor against the backend stand-in: stored JWT and the chat model's provider. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class AuthInterceptorTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, which stop()
     * shuts down afterwards.
     */
    private val backend = BackendStub.start(0)

    @After
    fun stop() = backend.stop()

    /**
     * Takes any client, so the sign-in calls can skip the interceptor while the relay calls go
     * through it.
     */
    private fun retrofit(client: OkHttpClient) = Retrofit.Builder().baseUrl(backend.baseUrl()).client(client)
        .addConverterFactory(GsonConverterFactory.create()).build()

    @Test
    fun storedJwtAndModelProviderGoOutOnChat() = runBlocking {
        AndroidKeyStoreProvider.install()
        val context = ApplicationProvider.getApplicationContext<Application>()
        val store = SecureAuthStore(context)
        val settings = ChatSettingsRepository(context)
        // The interceptor reads this saved chat model back for the provider header checked below.
        settings.saveChatModel(ChatModel.GROK)

        val sent = mutableListOf<Pair<String, Headers>>()
        // OkHttp runs network interceptors after application interceptors, so the recorded headers
        // include whatever AuthInterceptor added.
        val client = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(store, settings))
            .addNetworkInterceptor { chain -> sent += chain.request().url.encodedPath to chain.request().headers; chain.proceed(chain.request()) }
            .build()
        val relay = retrofit(client).create(RelayApiService::class.java)

        // No token stored: the relay refuses the chat.
        assertEquals(401, (runCatching { relay.chat(ChatRequest(listOf(Message("user", "hi")))) }.exceptionOrNull() as HttpException).code())
        // With no token stored, the header is left out entirely rather than sent empty.
        assertNull(sent.last().second["Authorization"])

        // A plain client means the sign-in calls carry none of the interceptor's headers.
        val auth = retrofit(OkHttpClient()).create(AuthApiService::class.java)
        auth.sendOtp(SendOtpRequest("ada@example.com"))
        // The server hands back the code it emailed. Storing the returned access token is what the
        // interceptor picks up on the next request.
        store.setJwtToken(auth.verifyOtp(VerifyOtpRequest("ada@example.com", backend.lastCode("ada@example.com"))).accessToken!!)

        val reply = relay.chat(ChatRequest(listOf(Message("user", "hello there"))))
        // The reply echoes the user's message.
        assertTrue(reply.content.orEmpty().contains("hello there"))
        val (path, headers) = sent.last()
        assertEquals("/chat", path)
        assertEquals("Bearer ${store.getJwtToken()}", headers["Authorization"])
        // The provider header carries the saved model's name in lowercase.
        assertEquals("grok", headers["X-AI-Provider"])
        assertEquals("ASSISTANT_ANDROID", headers["X-Client-Source"])

        // Not a chat path: no provider header.
        assertEquals(mapOf("status" to "ok"), relay.health())
        // The health path gets no provider header, so that header is added only on chat paths.
        assertNull(sent.last().second["X-AI-Provider"])
    }
}
