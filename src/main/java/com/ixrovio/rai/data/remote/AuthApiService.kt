/*
 * Declares the auth service's HTTP endpoints as Retrofit suspend functions, each bound to a path
 * under auth/ relative to the base URL of the Retrofit instance that builds it. Request models go
 * out as bodies, paths or queries, and responses are converted into the named models by that
 * instance's converter; a non-2xx reply surfaces as a thrown HttpException rather than a returned
 * value. Only getProfile, requestDeleteAccount and confirmDeleteAccount take an Authorization
 * header parameter, and the other calls carry no token in their signatures. Several flows span two
 * calls in order: delete code then confirmation, TOTP setup then enable, and passkey options then
 * verify.
 */
package com.ixrovio.rai.data.remote

import com.ixrovio.rai.data.models.AuthResponse
import com.ixrovio.rai.data.models.CodeRequest
import com.ixrovio.rai.data.models.CompleteSignupRequest
import com.ixrovio.rai.data.models.ConfirmDeleteAccountRequest
import com.ixrovio.rai.data.models.ConfirmDeleteAccountResponse
import com.ixrovio.rai.data.models.DeleteAccountRequest
import com.ixrovio.rai.data.models.DeleteAccountResponse
import com.ixrovio.rai.data.models.EulaResponse
import com.ixrovio.rai.data.models.GoogleAuthRequest
import com.ixrovio.rai.data.models.GoogleAuthResponse
import com.ixrovio.rai.data.models.LegalAcceptRequest
import com.ixrovio.rai.data.models.LegalAcceptResponse
import com.ixrovio.rai.data.models.LegalDocSummary
import com.ixrovio.rai.data.models.LegalDocumentsResponse
import com.ixrovio.rai.data.models.LoginHistoryResponse
import com.ixrovio.rai.data.models.LoginRequest
import com.ixrovio.rai.data.models.PasskeyLoginOptionsRequest
import com.ixrovio.rai.data.models.PasskeyLoginVerifyRequest
import com.ixrovio.rai.data.models.PasskeyOptionsResponse
import com.ixrovio.rai.data.models.PasskeyRegisterVerifyRequest
import com.ixrovio.rai.data.models.PasskeysResponse
import com.ixrovio.rai.data.models.ReferralResponse
import com.ixrovio.rai.data.models.RefreshTokenRequest
import com.ixrovio.rai.data.models.RefreshTokenResponse
import com.ixrovio.rai.data.models.RegisterRequest
import com.ixrovio.rai.data.models.SecondFactorRequest
import com.ixrovio.rai.data.models.SendOtpRequest
import com.ixrovio.rai.data.models.SendOtpResponse
import com.ixrovio.rai.data.models.SessionsResponse
import com.ixrovio.rai.data.models.SimpleStatusResponse
import com.ixrovio.rai.data.models.TotpEnableResponse
import com.ixrovio.rai.data.models.TotpSetupResponse
import com.ixrovio.rai.data.models.TotpStatus
import com.ixrovio.rai.data.models.UserProfileResponse
import com.ixrovio.rai.data.models.VerifyOtpRequest
import com.ixrovio.rai.data.models.VerifyOtpResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit interface for the Auth Service.
 */
interface AuthApiService {
    @POST("auth/send-otp")
    suspend fun sendOtp(@Body request: SendOtpRequest): SendOtpResponse

    @POST("auth/verify-otp")
    suspend fun verifyOtp(@Body request: VerifyOtpRequest): VerifyOtpResponse

    /**
     * register, login, completeSignup, secondFactor and passkeyLoginVerify all return
     * AuthResponse, so their results can be handled by one shared path after each sign-in route.
     */
    @POST("auth/register")
    suspend fun register(@Body request: RegisterRequest): AuthResponse

    @POST("auth/login")
    suspend fun login(@Body request: LoginRequest): AuthResponse

    // Google sign-in
    @POST("auth/google")
    suspend fun googleAuth(@Body request: GoogleAuthRequest): GoogleAuthResponse

    /**
     * The refresh token travels inside the request body, and this call takes no access token
     * parameter, so it can be made after the access token is no longer usable.
     */
    @POST("auth/refresh")
    suspend fun refreshToken(@Body request: RefreshTokenRequest): RefreshTokenResponse

    /**
     * The accessToken string is sent verbatim as the whole Authorization header value, so any
     * scheme prefix must already be part of it; the same holds for both account-deletion calls
     * below.
     */
    @GET("auth/me")
    suspend fun getProfile(
        @Header("Authorization") accessToken: String
    ): UserProfileResponse

    /* ── EULA / legal acceptance ─────────────────────────────────────── */
    /** The current end-user agreement. */
    @GET("auth/eula")
    suspend fun getEula(): EulaResponse

    /** Fetch one legal document by kind. */
    @GET("auth/legal/{kind}")
    suspend fun legalDocument(@Path("kind") kind: String): LegalDocSummary

    /** List the legal documents. */
    @GET("auth/legal")
    suspend fun legalDocuments(): LegalDocumentsResponse

    /** Accept legal documents. */
    @POST("auth/legal/accept")
    suspend fun acceptLegal(@Body request: LegalAcceptRequest): LegalAcceptResponse

    @POST("auth/complete-signup")
    suspend fun completeSignup(@Body request: CompleteSignupRequest): AuthResponse

    /* ── Account deletion ────────────────────────────────────────────────
       Two steps: request a delete code, then confirm the deletion with it. */
    @POST("auth/me/delete-code")
    suspend fun requestDeleteAccount(
        @Header("Authorization") accessToken: String,
        @Body request: DeleteAccountRequest
    ): DeleteAccountResponse

    @HTTP(method = "DELETE", path = "auth/me", hasBody = true)
    suspend fun confirmDeleteAccount(
        @Header("Authorization") accessToken: String,
        @Body request: ConfirmDeleteAccountRequest
    ): ConfirmDeleteAccountResponse

    /* ── Second-factor step-up (MFA) ─────────────────────────────────── */
    @POST("auth/second-factor")
    suspend fun secondFactor(@Body request: SecondFactorRequest): AuthResponse

    /* ── Sessions & devices ──────────────────────────────────────────── */
    @GET("auth/sessions")
    suspend fun sessions(@Query("device") device: String? = null): SessionsResponse

    /**
     * The id is placed into the path segment, where Retrofit URL-encodes it by default, so
     * characters such as a slash cannot split the path.
     */
    @DELETE("auth/sessions/{id}")
    suspend fun revokeSession(@Path("id") id: String): SimpleStatusResponse

    /**
     * Without an argument the query is sent as limit=30; passing another value replaces it, and
     * the server decides how it treats zero or negative numbers.
     */
    @GET("auth/login-history")
    suspend fun loginHistory(@Query("limit") limit: Int = 30): LoginHistoryResponse

    @POST("auth/logout-all")
    suspend fun logoutAll(): SimpleStatusResponse

    /* ── Authenticator (TOTP) ────────────────────────────────────────── */
    @GET("auth/totp/status")
    suspend fun totpStatus(): TotpStatus

    /**
     * totpSetup comes before totpEnable, which confirms the new authenticator with a CodeRequest;
     * totpDisable reuses that same request type.
     */
    @POST("auth/totp/setup")
    suspend fun totpSetup(): TotpSetupResponse

    @POST("auth/totp/enable")
    suspend fun totpEnable(@Body req: CodeRequest): TotpEnableResponse

    @POST("auth/totp/disable")
    suspend fun totpDisable(@Body req: CodeRequest): SimpleStatusResponse

    /* ── Passkeys (WebAuthn) ─────────────────────────────────────────── */
    @GET("auth/passkeys")
    suspend fun passkeys(): PasskeysResponse

    /**
     * Passkey registration is two calls: fetch options here, then send the created credential to
     * passkeyRegisterVerify, which replies with the passkey list model rather than a status.
     */
    @POST("auth/passkeys/register/options")
    suspend fun passkeyRegisterOptions(): PasskeyOptionsResponse

    @POST("auth/passkeys/register/verify")
    suspend fun passkeyRegisterVerify(@Body req: PasskeyRegisterVerifyRequest): PasskeysResponse

    /**
     * As with revokeSession, the id goes into the path and no body is sent.
     */
    @DELETE("auth/passkeys/{id}")
    suspend fun deletePasskey(@Path("id") id: String): SimpleStatusResponse

    /**
     * Unlike register options, login options need a request body, and the matching verify call
     * returns AuthResponse like the other sign-in routes.
     */
    @POST("auth/passkeys/login/options")
    suspend fun passkeyLoginOptions(@Body req: PasskeyLoginOptionsRequest): PasskeyOptionsResponse

    @POST("auth/passkeys/login/verify")
    suspend fun passkeyLoginVerify(@Body req: PasskeyLoginVerifyRequest): AuthResponse

    /* ── Referral ────────────────────────────────────────────────────── */
    @GET("auth/referral")
    suspend fun referral(): ReferralResponse
}
