/*
 * Wraps the calls of a remote billing API so that each public suspend method returns a Result
 * instead of throwing the exceptions it catches. Every method except getPlans first reads the JWT
 * from the auth store and sends it as a Bearer header; a missing token ends the call early with a
 * "Not authenticated" failure. An HttpException is turned into text by readBody and toUserMessage,
 * which prefer a JSON "message" field from the error body and fall back to a table keyed by status
 * code. Any other exception is passed to EmailTextProcessor.userFacingError along with a lambda
 * holding the default text. A 402 response also signals the token-limit manager.
 */
package app.chat2

import android.util.Log
import app.security.SecureAuthStore
import app.speech.EmailTextProcessor
import app.billing.TokenLimitManager
import com.ixrovio.rai.data.models.CheckoutRequest
import com.ixrovio.rai.data.models.CheckoutResponse
import com.ixrovio.rai.data.models.PlansResponse
import com.ixrovio.rai.data.models.PortalResponse
import com.ixrovio.rai.data.models.RenewalResponse
import com.ixrovio.rai.data.models.SelectPlanRequest
import com.ixrovio.rai.data.models.SelectPlanResponse
import com.ixrovio.rai.data.models.SubscriptionResponse
import com.ixrovio.rai.data.models.VerifySessionResponse
import com.ixrovio.rai.data.remote.BillingApiService
import java.util.regex.Pattern
import retrofit2.HttpException

/**
 * Keeps no mutable state of its own: credentials come from the store on each call, and the
 * token-limit manager only receives signals from toUserMessage.
 */
class BillingRepository(
    private val billingApiService: BillingApiService,
    private val tokenManager: SecureAuthStore,
    private val tokenLimitManager: TokenLimitManager
) {

    /**
     * Get available subscription plans with pricing.
     */
    suspend fun getPlans(): Result<PlansResponse> {
        // Plans are fetched without a token, so this is the only call that can succeed before
        // login.
        return try {
            val response = billingApiService.getPlans()
            response.plans.size
            for (p in response.plans) {
                p.id
                p.name
                p.pricing.monthly
                p.pricing.yearly
            }
            Result.success(response)
        } catch (e: HttpException) {
            Log.e("BillingRepository", "getPlans HTTP ERROR: code=${e.code()}, message=${e.message()}", e)
            // The message is built from the status code and error body, so a JSON "message" sent
            // by the server reaches the user unchanged.
            Result.failure(Exception(getErrorMessage(e)))
        } catch (e: Exception) {
            Log.e("BillingRepository", "getPlans EXCEPTION: ${e.javaClass.simpleName}: ${e.message}", e)
            // The lambda is handed over rather than a finished string, and the original exception
            // is kept as the cause for callers that need it.
            Result.failure(Exception(EmailTextProcessor.userFacingError(e, { "Failed to load plans: ${e.message}" }), e))
        }
    }

    /**
     * Get current subscription status and token usage.
     */
    suspend fun getSubscription(): Result<SubscriptionResponse> {
        return try {
            val token = tokenManager.getJwtToken()
            token?.take(20)
            // Returning from inside try exits the function at once, so no request is sent and
            // neither catch block runs.
            if (token == null) {
                Log.e("BillingRepository", "getSubscription FAILED: No auth token available")
                return Result.failure(Exception("Not authenticated"))
            }

            // The server expects the scheme prefix, so the header reads "Bearer " followed by the
            // raw token.
            val response = billingApiService.getSubscription("Bearer $token")
            response.plan
            response.status
            response.isActive
            response.tokensUsed
            response.tokensLimit
            Result.success(response)
        } catch (e: HttpException) {
            Log.e("BillingRepository", "getSubscription HTTP ERROR: code=${e.code()}, message=${e.message()}", e)
            Result.failure(Exception(getErrorMessage(e)))
        } catch (e: Exception) {
            Log.e("BillingRepository", "getSubscription EXCEPTION: ${e.javaClass.simpleName}: ${e.message}", e)
            Result.failure(Exception(EmailTextProcessor.userFacingError(e, { "Failed to load subscription: ${e.message}" }), e))
        }
    }

    /**
     * Create a checkout session and get the checkout URL.
     */
    suspend fun createCheckout(plan: String, interval: String): Result<CheckoutResponse> {
        return try {
            val token = tokenManager.getJwtToken()
            token?.take(20)
            if (token == null) {
                Log.e("BillingRepository", "createCheckout FAILED: No auth token available")
                return Result.failure(Exception("Not authenticated"))
            }

            // Every checkout request from this class sets mobile to true; callers choose only the
            // plan and the billing interval.
            val request = CheckoutRequest(plan = plan, interval = interval, mobile = true)
            request.plan
            request.interval
            request.mobile
            val response = billingApiService.createCheckout(
                accessToken = "Bearer $token",
                request = request
            )
            response.url
            Result.success(response)
        } catch (e: HttpException) {
            // The error body can be read only once, so it is read here a single time and reused by
            // both the subscription check and toUserMessage.
            val errorBody = readBody(e)
            Log.e("BillingRepository", "createCheckout HTTP ERROR: code=${e.code()}", e)

            // Handle "Already subscribed" (400)
            if (e.code() == 400 && errorBody != null && errorBody.contains("\"error\":\"Already subscribed\"")) {
                // The server's own message is used when present; otherwise the fixed sentence is
                // used.
                val message = extractJsonField(errorBody, "message")
                    ?: "You already have an active subscription."
                val currentPlan = extractJsonField(errorBody, "currentPlan")
                // A BillingException is returned instead of a plain Exception, so callers can tell
                // an existing subscription apart from other checkout failures.
                return Result.failure(BillingException(message))
            }

            // The body read above is passed in directly instead of calling getErrorMessage, which
            // would try to read the already consumed body again.
            Result.failure(Exception(toUserMessage(e.code(), errorBody)))
        } catch (e: Exception) {
            Log.e("BillingRepository", "createCheckout EXCEPTION: ${e.javaClass.simpleName}: ${e.message}", e)
            Result.failure(Exception(EmailTextProcessor.userFacingError(e, { "Failed to start checkout: ${e.message}" }), e))
        }
    }

    /**
     * Get the customer portal URL for self-service.
     */
    suspend fun getPortalUrl(): Result<PortalResponse> {
        return try {
            val token = tokenManager.getJwtToken()
            if (token == null) {
                Log.e("BillingRepository", "getPortalUrl FAILED: No auth token available")
                return Result.failure(Exception("Not authenticated"))
            }

            // As with the other authenticated calls, the token goes in the Authorization header in
            // Bearer form.
            val response = billingApiService.getPortalUrl(accessToken = "Bearer $token")
            response.url.take(50)
            Result.success(response)
        } catch (e: HttpException) {
            Log.e("BillingRepository", "getPortalUrl HTTP ERROR: code=${e.code()}, message=${e.message()}", e)
            Result.failure(Exception(getErrorMessage(e)))
        } catch (e: Exception) {
            Log.e("BillingRepository", "getPortalUrl EXCEPTION: ${e.javaClass.simpleName}: ${e.message}", e)
            Result.failure(Exception(EmailTextProcessor.userFacingError(e, { "Failed to open portal: ${e.message}" }), e))
        }
    }

    /**
     * Cancel subscription at end of billing period.
     */
    suspend fun cancelRenewal(): Result<RenewalResponse> {
        return try {
            val token = tokenManager.getJwtToken()
            if (token == null) {
                Log.e("BillingRepository", "cancelRenewal FAILED: No auth token available")
                return Result.failure(Exception("Not authenticated"))
            }

            // The response reports whether the subscription will end at the period end and when it
            // renews, so the UI can show the new state without fetching it again.
            val response = billingApiService.cancelRenewal(accessToken = "Bearer $token")
            response.cancelAtPeriodEnd
            response.renewsAt
            Result.success(response)
        } catch (e: HttpException) {
            Log.e("BillingRepository", "cancelRenewal HTTP ERROR: code=${e.code()}, message=${e.message()}", e)
            Result.failure(Exception(getErrorMessage(e)))
        } catch (e: Exception) {
            Log.e("BillingRepository", "cancelRenewal EXCEPTION: ${e.javaClass.simpleName}: ${e.message}", e)
            Result.failure(Exception(EmailTextProcessor.userFacingError(e, { "Failed to cancel renewal: ${e.message}" }), e))
        }
    }

    /**
     * Resume a subscription that was set to cancel at period end.
     */
    suspend fun resumeRenewal(): Result<RenewalResponse> {
        return try {
            val token = tokenManager.getJwtToken()
            if (token == null) {
                Log.e("BillingRepository", "resumeRenewal FAILED: No auth token available")
                return Result.failure(Exception("Not authenticated"))
            }

            val response = billingApiService.resumeRenewal(accessToken = "Bearer $token")
            response.cancelAtPeriodEnd
            response.renewsAt
            Result.success(response)
        } catch (e: HttpException) {
            Log.e("BillingRepository", "resumeRenewal HTTP ERROR: code=${e.code()}, message=${e.message()}", e)
            Result.failure(Exception(getErrorMessage(e)))
        } catch (e: Exception) {
            Log.e("BillingRepository", "resumeRenewal EXCEPTION: ${e.javaClass.simpleName}: ${e.message}", e)
            Result.failure(Exception(EmailTextProcessor.userFacingError(e, { "Failed to resume renewal: ${e.message}" }), e))
        }
    }

    /**
     * Select the FREE plan.
     */
    suspend fun selectFreePlan(): Result<SelectPlanResponse> {
        return try {
            val token = tokenManager.getJwtToken()
            token?.take(20)
            if (token == null) {
                Log.e("BillingRepository", "selectFreePlan FAILED: No auth token available")
                return Result.failure(Exception("Not authenticated"))
            }

            // The plan name is fixed here, so this path can only switch to the free plan; paid
            // plans go through createCheckout.
            val request = SelectPlanRequest(plan = "FREE")
            val response = billingApiService.selectPlan(
                accessToken = "Bearer $token",
                request = request
            )
            response.plan
            Result.success(response)
        } catch (e: HttpException) {
            Log.e("BillingRepository", "selectFreePlan HTTP ERROR: code=${e.code()}, message=${e.message()}", e)
            Result.failure(Exception(getErrorMessage(e)))
        } catch (e: Exception) {
            Log.e("BillingRepository", "selectFreePlan EXCEPTION: ${e.javaClass.simpleName}: ${e.message}", e)
            Result.failure(Exception(EmailTextProcessor.userFacingError(e, { "Failed to select plan: ${e.message}" }), e))
        }
    }

    /**
     * Verify a checkout session after the user returns from checkout.
     */
    suspend fun verifySession(sessionId: String): Result<VerifySessionResponse> {
        return try {
            // The elvis return gives the same "Not authenticated" failure as the other methods,
            // without a log line.
            val token = tokenManager.getJwtToken() ?: return Result.failure(Exception("Not authenticated"))
            val response = billingApiService.verifySession("Bearer $token", sessionId)
            Result.success(response)
        } catch (e: HttpException) {
            Log.e("BillingRepository", "HTTP error verifying session: ${e.code()}", e)
            Result.failure(Exception(getErrorMessage(e)))
        } catch (e: Exception) {
            Log.e("BillingRepository", "Error verifying session", e)
            Result.failure(Exception(EmailTextProcessor.userFacingError(e, { "Failed to verify session: ${e.message}" }), e))
        }
    }

    /** Read the error body from an HttpException response. */
    private fun readBody(e: HttpException): String? {
        return try {
            // Each safe call yields null when there is no response or no error body, and string()
            // drains the body, so only the first read of a given exception returns its content.
            e.response()?.errorBody()?.string()
        } catch (_: Exception) {
            // A failure while reading the body is treated the same as having no body, so the
            // caller falls back to the status-code messages.
            null
        }
    }

    /**
     * Extract a user-friendly error message from a raw HTTP error body string.
     * Emits token limit events for 402 responses.
     */
    private fun toUserMessage(code: Int, errorBody: String?): String {
        // The signal is sent before any message is chosen, so it fires on every 402, even when the
        // body carries its own message. tryEmit is used because this function does not suspend.
        if (code == 402) {
            tokenLimitManager.events.tryEmit(Unit)
        }

        // Try to extract message from JSON body
        val jsonMessage = extractJsonField(errorBody, "message")
        // A server message overrides the code table; for example, a 429 with body {"message":"Slow
        // down"} yields "Slow down" rather than the default text.
        if (jsonMessage != null) return jsonMessage

        // Codes not listed fall to the last branch; for example, a 500 yields "Request failed
        // (500)".
        return when (code) {
            429 -> "Too many requests. Please try again later"
            401 -> "Please log in to continue"
            403 -> "Access denied"
            402 -> "Token limit exceeded. Please upgrade your plan."
            404 -> "Not found"
            else -> "Request failed ($code)"
        }
    }

    /**
     * Get user-friendly error message for HTTP exceptions.
     */
    private fun getErrorMessage(e: HttpException): String {
        // Reads and consumes the body, so this must be the only read for a given exception.
        val body = readBody(e)
        return toUserMessage(e.code(), body)
    }

    /**
     * The helper sits in the companion object because it uses no instance state and only needs the
     * raw body text.
     */
    companion object {
        /**
         * Extract a JSON string field value by name.
         * Supports simple single-level JSON: {"fieldName":"value"}.
         */
        private fun extractJsonField(json: String?, fieldName: String): String? {
            // A null or empty body returns null at once, which makes every caller use its fallback
            // text.
            if (json.isNullOrEmpty()) return null
            // Match "fieldName" : "value" pattern (with optional whitespace)
            val pattern = "\"$fieldName\"\\s*:\\s*\"([^\"]+)\""
            val compiled = Pattern.compile(pattern)
            val matcher = compiled.matcher(json)
            // Only the first match is used, wherever it appears in the text; for example,
            // {"message": "Plan inactive"} yields Plan inactive.
            return if (matcher.find()) matcher.group(1) else null
        }
    }
}
