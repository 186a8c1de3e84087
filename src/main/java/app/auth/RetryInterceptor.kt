package app.auth

import app.security.FunctionDispatcher
import app.ui.util.UiHelpers
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Retries on 502, 503, 504 or an IOException, only when UiHelpers.shouldRetryRequest allows it.
 */
class RetryInterceptor : Interceptor {

    // Delays handed to onRetry before each retry; their count limits the retries
    private val backoffDelays = listOf(600L, 1400L, 3000L)
    private val onRetry = FunctionDispatcher(4)

    companion object {
        // Auth paths that are not idempotent and must not be retried (UiHelpers.shouldRetryRequest reads it)
        val exemptPaths = "^/auth/(send-otp|register|complete-signup|me/delete-code|logout-all)$".toRegex()
        // Status codes that may be retried (ChatRepository2 reports them as a restart)
        val RESTART_STATUS_CODES = setOf(502, 503, 504)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var attemptIndex = 0

        while (true) {
            try {
                val response = chain.proceed(request)

                // Whether the response declares a JSON content type
                val contentType = response.header("Content-Type") ?: ""
                // True for any type mentioning json in any case, e.g. "application/json;
                // charset=utf-8".
                val isStreamingContent = contentType.contains("json", ignoreCase = true)

                // attemptIndex caps retries at three, so proceed runs at most four times.
                if (response.code in RESTART_STATUS_CODES
                    && attemptIndex < backoffDelays.size
                    && UiHelpers.shouldRetryRequest(
                        method = request.method,
                        path = request.url.encodedPath,
                        status = response.code,
                        retried = attemptIndex > 0
                    )) {

                    val path = request.url.encodedPath
                    val status = response.code
                    // The discarded response must be closed before proceed can be called again.
                    response.close()
                    // Delays by attempt: 600 ms, then 1400, then 3000.
                    onRetry(backoffDelays[attemptIndex])
                    attemptIndex++
                    continue
                }

                return response
            } catch (e: IOException) {
                // Network exception — retry et
                if (chain.call().isCanceled() || attemptIndex >= backoffDelays.size) {
                    throw e
                }

                if (UiHelpers.shouldRetryRequest(
                    method = request.method,
                    path = request.url.encodedPath,
                    status = 0,
                    retried = attemptIndex > 0
                )) {
                    val path = request.url.encodedPath
                    onRetry(backoffDelays[attemptIndex])
                    attemptIndex++
                    continue
                }
                throw e
            }
        }
    }
}
