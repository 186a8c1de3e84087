package app.auth

import android.util.Log
import app.security.SecureAuthStore
import com.ixrovio.rai.data.models.RefreshTokenRequest
import com.ixrovio.rai.data.models.RefreshTokenResponse
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.Authenticator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route

/**
 * Token refresh authenticator.
 * Implements "refresh once" to avoid a retry storm.
 *
 * When asked to authenticate:
 * 1. Skip if the request was already retried or targets an auth endpoint
 * 2. Use the stored refresh_token to get a new access_token
 * 3. Retry the original request with the new token
 */
class TokenAuthenticator(
    private val tokenStore: SecureAuthStore
) : Authenticator {

    private val gson = Gson()

    /**
     * OkHttp calls this after a 401; returning null hands that 401 back to the caller unchanged.
     */
    @Synchronized
    override fun authenticate(route: Route?, response: Response): Request? {
        // Prevent retry storm - only retry once
        if (response.request.header("X-Retry-Count") != null) {
            Log.w("TokenAuthenticator", "Already retried, giving up")
            return null
        }

        // The refresh endpoint is itself under /auth/, so a 401 from it can never start another
        // refresh.
        if (response.request.url.encodedPath.contains("/auth/")) {
            // Don't retry auth endpoints
            return null
        }

        // A stored refresh token is required
        val refreshToken = tokenStore.prefs.getString("refresh_token", null)
        if (refreshToken == null) {
            // No refresh token, give up
            Log.w("TokenAuthenticator", "No refresh token available")
            return null
        }

        // Try to refresh token
        return try {
            // Separate client without this authenticator, so a 401 from the refresh call cannot
            // re-enter this method.
            val refreshRequest = Request.Builder()
                .url((System.getProperty("rai.server.url") ?: "https://api.backend.example/") + "auth/refresh")
                .post(gson.toJson(RefreshTokenRequest(refreshToken))
                    .toRequestBody("application/json".toMediaType()))
                .build()

            // Separate client without this authenticator
            val refreshClient = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build()

            // Synchronous call on the thread that got the 401; connect and read each stop after 10
            // seconds.
            val refreshResponse = refreshClient.newCall(refreshRequest).execute()

            if (refreshResponse.isSuccessful) {
                // A missing or unparsable body throws, which the catch below turns into null.
                val refreshResult = gson.fromJson(
                    refreshResponse.body?.string(),
                    RefreshTokenResponse::class.java
                )

                // Update stored tokens
                tokenStore.setJwtToken(refreshResult.accessToken)
                // Both tokens are replaced, so a later refresh uses the refresh token returned
                // here.
                tokenStore.setRefreshToken(refreshResult.refreshToken)
                // Stored user info is left as is when the response has no user.
                refreshResult.user?.let { tokenStore.saveUserInfo(it) }

                // Retry original request with new token
                response.request.newBuilder()
                    .header("Authorization", "Bearer ${refreshResult.accessToken}")
                    .header("X-Retry-Count", "1")
                    .build()
            } else {
                // Refresh failed
                Log.e("TokenAuthenticator", "Token refresh failed: ${refreshResponse.code}")
                refreshResponse.close()
                null
            }
        } catch (e: Exception) {
            // Any failure, including a timeout, gives up and returns the original 401.
            Log.e("TokenAuthenticator", "Token refresh error", e)
            null
        }
    }
}
