package app.auth

import app.chat2.ChatSettingsRepository
import app.security.SecureAuthStore
import com.ixrovio.rai.data.models.ChatModel
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp Interceptor to add authentication headers to requests.
 *
 * Headers added:
 * - X-App-Id: Application identifier (always)
 * - X-Client-Source: ASSISTANT_ANDROID (always)
 * - X-AI-Provider: provider for the current chat model (/chat requests, when known)
 * - Authorization: Bearer <jwt> (when a JWT is stored)
 * - X-API-Key: <api_key> (when an API key is stored)
 */
class AuthInterceptor(
    private val tokenStore: SecureAuthStore,
    private val apiService: ChatSettingsRepository,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder()

        // Always add these headers
        builder.header("X-App-Id", "YOUR_APP_ID")
        builder.header("X-Client-Source", "ASSISTANT_ANDROID")

        // For /chat requests, read the current model from the flow (blocking)
        // and set its provider as header.
        val isChatRequest = originalRequest.url.encodedPath.startsWith("/chat")
        val provider = if (isChatRequest) {
            // Blocks this OkHttp thread until pricingFlow emits a first value; first() throws if
            // the flow completes without emitting.
            val model = runBlocking(EmptyCoroutineContext) { apiService.pricingFlow.first() }
            ChatModel.providerHeaderFor(originalRequest.url.encodedPath, model)
        } else {
            null
        }
        // header() replaces any earlier value with the same name, so each header here is sent at
        // most once.
        provider?.let { builder.header("X-AI-Provider", it) }

        // Add Authorization header if a JWT is stored
        val jwtToken = tokenStore.getJwtToken()
        if (jwtToken != null) {
            builder.header("Authorization", "Bearer $jwtToken")
        }

        // Add X-API-Key if one is stored
        val apiKey = tokenStore.prefs.getString("api_key", null)
        if (apiKey != null) {
            builder.header("X-API-Key", apiKey)
        }

        // Requests with no stored JWT or API key still go out, carrying only the always-added
        // headers.
        return chain.proceed(builder.build())
    }
}
