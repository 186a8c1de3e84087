package com.ixrovio.rai.data.remote

import com.ixrovio.rai.data.models.ChatRequest
import com.ixrovio.rai.data.models.CreateConversationRequest
import com.ixrovio.rai.data.models.Message
import com.ixrovio.rai.data.models.SendOtpRequest
import com.ixrovio.rai.data.models.VerifyOtpRequest
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.BackendStub

/**
 * The app's Retrofit services against the backend stand-in. It runs in Robolectric's sandbox as the other tests do: a
 * failed suspend call makes kotlinx.coroutines look for android.os.Build, and outside the sandbox that class fails to
 * start and stays failed in the JVM, so every Robolectric test after it failed at its setup (conscrypt reads it).
 */
@RunWith(RobolectricTestRunner::class)
class RemoteServicesTest {
    private val backend = BackendStub.start(0)
    private var token: String? = null
    private val retrofit = Retrofit.Builder()
        .baseUrl(backend.baseUrl())
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            token?.let { request.header("Authorization", "Bearer $it") }
            chain.proceed(request.build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    @After
    fun stop() = backend.stop()

    @Test
    fun signInThenStoreAConversationAndChat() = runBlocking {
        val auth = retrofit.create(AuthApiService::class.java)
        val web = retrofit.create(WebApiService::class.java)
        val relay = retrofit.create(RelayApiService::class.java)

        assertEquals(401, runCatching { web.listConversations() }.exceptionOrNull().let { (it as HttpException).code() })
        auth.sendOtp(SendOtpRequest("ada@example.com"))
        val signedIn = auth.verifyOtp(VerifyOtpRequest("ada@example.com", backend.lastCode("ada@example.com")))
        token = signedIn.accessToken
        assertEquals("ada@example.com", auth.getProfile("Bearer $token").email)

        val made = web.createConversation(CreateConversationRequest("Trip", null)).conversation
        assertEquals(listOf(made.id), web.listConversations().conversations.map { it.id })

        val reply = relay.chat(ChatRequest(listOf(Message("user", "hello there"))))
        assertTrue(reply.content.orEmpty().contains("hello there"))
        val streamed = relay.chatStream(ChatRequest(listOf(Message("user", "hi")))).string()
        assertTrue(streamed.contains("data:") && streamed.trimEnd().endsWith("[DONE]"))
        assertEquals(mapOf("status" to "ok"), relay.health())
    }
}
