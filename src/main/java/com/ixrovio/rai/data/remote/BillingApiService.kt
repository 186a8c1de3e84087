/*
 * Declares the billing endpoints as Retrofit suspend functions under billing/, covering plans, the
 * current subscription, checkout, session verification, plan selection, renewal changes and the
 * portal link. Every call except getPlans takes the access token, and it is sent verbatim as the
 * Authorization header value. A checkout flow runs createCheckout first and then verifySession
 * with the session id obtained from it.
 */
package com.ixrovio.rai.data.remote

import com.ixrovio.rai.data.models.CheckoutRequest
import com.ixrovio.rai.data.models.CheckoutResponse
import com.ixrovio.rai.data.models.PlansResponse
import com.ixrovio.rai.data.models.PortalResponse
import com.ixrovio.rai.data.models.RenewalResponse
import com.ixrovio.rai.data.models.SelectPlanRequest
import com.ixrovio.rai.data.models.SelectPlanResponse
import com.ixrovio.rai.data.models.SubscriptionResponse
import com.ixrovio.rai.data.models.VerifySessionResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit interface for the Billing & Subscription Service.
 */
interface BillingApiService {
    @GET("billing/plans")
    suspend fun getPlans(): PlansResponse

    @GET("billing/subscription")
    suspend fun getSubscription(
        @Header("Authorization") accessToken: String
    ): SubscriptionResponse

    /**
     * clientType defaults to "mobile" but sits before the required body, so a caller that skips it
     * must pass request as a named argument.
     */
    @POST("billing/checkout")
    suspend fun createCheckout(
        @Header("Authorization") accessToken: String,
        @Header("X-Client-Type") clientType: String = "mobile",
        @Body request: CheckoutRequest
    ): CheckoutResponse

    /**
     * The session id is sent as the session_id query parameter of a GET, so no body is involved.
     */
    @GET("billing/verify-session")
    suspend fun verifySession(
        @Header("Authorization") accessToken: String,
        @Query("session_id") sessionId: String
    ): VerifySessionResponse

    @POST("billing/select-plan")
    suspend fun selectPlan(
        @Header("Authorization") accessToken: String,
        @Body request: SelectPlanRequest
    ): SelectPlanResponse

    @POST("billing/cancel-renewal")
    suspend fun cancelRenewal(
        @Header("Authorization") accessToken: String
    ): RenewalResponse

    @POST("billing/resume-renewal")
    suspend fun resumeRenewal(
        @Header("Authorization") accessToken: String
    ): RenewalResponse

    @POST("billing/portal")
    suspend fun getPortalUrl(
        @Header("Authorization") accessToken: String
    ): PortalResponse
}
