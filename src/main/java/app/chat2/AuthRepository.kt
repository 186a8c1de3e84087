/*
 * Keeps the app's sign-in session. It wraps the auth API calls for OTP, second-factor, Google and
 * passkey sign-in, signup, legal acceptance, profile and account deletion, and turns each one into
 * a Result with a user-facing message. Three state flows carry what the UI observes: the auth
 * state, the legal acceptances still owed, and a loading/error state for legal actions. Each
 * successful sign-in path uses the same order: handleUserChange first, then the access token,
 * optional refresh token, user info and optional API key are written to the store, and only then
 * is Authenticated published. Cached profile edits go through updateAuthenticatedUser, so they
 * land only on the session of the user they were fetched for, and logout clears local data, the
 * stored session and all three flows.
 */
package app.chat2

import android.content.Context
import android.util.Log
import app.security.LocalDataResetter
import app.security.NudgeStore
import app.security.PasskeyAuth
import app.security.PasskeyException
import app.security.SecureAuthStore
import app.speech.DeviceInfoCollector
import app.speech.EmailTextProcessor
import com.ixrovio.rai.data.models.AuthResponse
import com.ixrovio.rai.data.models.AuthState
import com.ixrovio.rai.data.models.CompleteSignupRequest
import com.ixrovio.rai.data.models.ConfirmDeleteAccountRequest
import com.ixrovio.rai.data.models.ConfirmDeleteAccountResponse
import com.ixrovio.rai.data.models.DeleteAccountRequest
import com.ixrovio.rai.data.models.DeleteAccountResponse
import com.ixrovio.rai.data.models.GoogleAuthRequest
import com.ixrovio.rai.data.models.GoogleAuthResponse
import com.ixrovio.rai.data.models.LegalAcceptRequest
import com.ixrovio.rai.data.models.LegalDocSummary
import com.ixrovio.rai.data.models.LegalStatus
import com.ixrovio.rai.data.models.RefreshTokenRequest
import com.ixrovio.rai.data.models.SecondFactorRequest
import com.ixrovio.rai.data.models.SendOtpRequest
import com.ixrovio.rai.data.models.SendOtpResponse
import com.ixrovio.rai.data.models.UserProfileResponse
import com.ixrovio.rai.data.models.VerifyOtpRequest
import com.ixrovio.rai.data.models.VerifyOtpResponse
import com.ixrovio.rai.data.remote.AuthApiService
import java.io.IOException
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.chat2.ChatUtils.errorMessageFrom as HttpErrorFormatter
import app.chat2.ChatUtils.networkErrorMessage as ErrorFormatter
import app.chat2.LegalGateState as ActionState
import retrofit2.HttpException

/**
 * Authentication Repository
 */
class AuthRepository(
    private val api: AuthApiService,
    private val tokenStore: SecureAuthStore,
    private val deviceInfoProvider: DeviceInfoCollector,
    private val passkeyAuth: PasskeyAuth,
    private val localDataResetter: LocalDataResetter,
    private val nudges: NudgeStore,
    // Bundled copies of the legal documents, shown when the server fetch fails.
    private val legalAssets: ContextHolder
) {
    /**
     * Holds Loading only until init below runs; completeSignup and signInWithGoogle set it back to
     * Loading while their requests are in flight.
     */
    private val _authState = MutableStateFlow<AuthState>(AuthState.Loading)
    val authState = _authState.asStateFlow()

    // Legal acceptances this account still owes.
    private val _needsAcceptance = MutableStateFlow<List<String>>(emptyList())
    /**
     * Replaced wholesale from each server answer (profile fetch, validation, accept calls) and
     * emptied on logout; a profile with no legal block yields an empty list.
     */
    val needsAcceptance = _needsAcceptance.asStateFlow()

    // Action-specific loading states
    private val _actionState = MutableStateFlow(ActionState())
    /**
     * Written only by acceptLegal (and so acknowledgeRaiFree) for loading and error, and returned
     * to idle by resetActionState and logout.
     */
    val actionState = _actionState.asStateFlow()

    /**
     * A session counts as saved only when both the token and the user info are present; if either
     * is missing the state becomes Unauthenticated. Both values are then read again, and the inner
     * check falls back to Unauthenticated if either second read is null.
     */
    init {
        if (tokenStore.getJwtToken() != null && tokenStore.getUserInfo() != null) {
            val savedUser = tokenStore.getUserInfo()
            val savedToken = tokenStore.getJwtToken()
            _authState.value = if (savedUser != null && savedToken != null) {
                AuthState.Authenticated(savedToken, savedUser)
            } else {
                AuthState.Unauthenticated
            }
        } else {
            _authState.value = AuthState.Unauthenticated
        }

        // The saved session is trusted from launch; validateSession()
        // reconciles it with the server in the background.
        if (_authState.value is AuthState.Authenticated) {
            // Launched on a new IO-dispatcher scope that is not tied to any lifecycle and receives
            // this repository; init returns without waiting for it.
            CoroutineScope(Dispatchers.IO).launch(block = LoadContinuation(this))
        }
    }

    /**
     * Background reconciliation for an already-authenticated session.
     *
     * A 401 from the profile endpoint triggers one token refresh; the user is
     * logged out only when that refresh is rejected (401/403) or fails for a
     * reason other than the network. Network errors and any other HTTP error
     * keep the saved session.
     */
    internal suspend fun validateSession() {
        // Re-reads the store instead of trusting the published state, so a session cleared since
        // launch ends as Unauthenticated without any network call.
        val savedToken = tokenStore.getJwtToken()
        val savedUser = tokenStore.getUserInfo()
        if (savedToken == null || savedUser == null) {
            _authState.value = AuthState.Unauthenticated
            return
        }

        try {
            // The fresh profile is applied only while the saved user is still the one published,
            // so an account that signed in while the request was in flight is left alone.
            val response = api.getProfile("Bearer $savedToken")
            updateAuthenticatedUser(savedUser.id) { it.copy(profile = response) }
            // Flag any newly-required legal acceptance.
            _needsAcceptance.value = response.legal?.needsAcceptance ?: emptyList()
        } catch (e: HttpException) {
            // Any other HTTP code, such as 500 or 403 on the profile call, returns here with the
            // session and needsAcceptance unchanged.
            val code = e.code()
            if (code != 401) {
                Log.w(TAG, "HTTP $code during validation, keeping the saved session")
                return
            }
            // Exactly one refresh is attempted; its failure, if any, is sorted by exception type
            // in the branches below.
            val refreshed = refreshAccessToken()
            val refreshError = refreshed.exceptionOrNull()
            if (refreshError == null) {
                // getOrNull cannot be null here because a Result with no exception is a success
                // holding the new token. User info is read from the store first, since
                // refreshAccessToken may have saved a newer copy from the refresh response.
                val newToken = refreshed.getOrNull()!!
                val user = tokenStore.getUserInfo() ?: savedUser
                updateAuthenticatedUser(savedUser.id) { AuthState.Authenticated(newToken, user) }
            } else if (refreshError is IOException) {
                Log.w(TAG, "Refresh unreachable, keeping the saved session", refreshError)
            } else if (refreshError is HttpException && refreshError.code() != 401 && refreshError.code() != 403) {
                Log.w(TAG, "Refresh failed with HTTP ${refreshError.code()}, keeping the saved session")
            } else {
                // Also reached for failures that are neither IOException nor HttpException,
                // including refreshAccessToken's own "No refresh token available" failure, so a
                // stored session without a refresh token is logged out here.
                Log.w(TAG, "Token refresh rejected, forcing re-login")
                val stillAuthed = _authState.value
                // Logs out only if the same user is still published, so a sign-in completed during
                // the refresh is not wiped.
                if (stillAuthed is AuthState.Authenticated && stillAuthed.user.id == savedUser.id) {
                    logout()
                }
            }
        } catch (e: IOException) {
            // An IOException from the profile call itself (offline, timeout) keeps the session;
            // Retrofit's HttpException is a RuntimeException, not an IOException, which is why it
            // is caught separately above.
            Log.w(TAG, "Network error during validation, keeping the saved session", e)
        } catch (e: Exception) {
            // Any other failure, including one thrown while handling the 401 such as a failing
            // logout, is logged and the saved session kept.
            Log.w(TAG, "Unexpected error during validation, keeping the saved session", e)
        }
    }

    suspend fun sendOtp(email: String): Result<SendOtpResponse> {
        return try {
            val normalizedEmail = email.trim().lowercase()
            
            val request = SendOtpRequest(
                email = normalizedEmail
            )
            val response = api.sendOtp(request)
            
            Result.success(response)
        } catch (e: HttpException) {
            // HTTP failures carry only the mapped message, with no cause attached; other failures
            // keep the original exception as their cause.
            val errorMsg = when (e.code()) {
                400 -> "Invalid email address"
                429 -> "Too many requests. Please wait before trying again."
                else -> HttpErrorFormatter(e, "Failed to send verification code")
            }
            Log.e(TAG, "Send OTP failed: $errorMsg", e)
            Result.failure(Exception(errorMsg))
        } catch (e: Exception) {
            val errorMsg = ErrorFormatter("Failed to send verification code", e)
            Log.e(TAG, errorMsg, e)
            Result.failure(Exception(errorMsg, e))
        }
    }

    @JvmName("verifyOtp")
    suspend fun verifyOtp(
        email: String,
        code: String,
    ): Result<VerifyOtpResponse> {
        return try {
            // The device identity is read before the request, so a failure here ends in the
            // generic catch below rather than in the HTTP mapping.
            val deviceIdentity = deviceInfoProvider.getDeviceIdentity()
            val normalizedEmail = email.trim().lowercase()
            val normalizedCode = code.trim()
            
            val request = VerifyOtpRequest(
                email = normalizedEmail,
                code = normalizedCode,
                deviceId = deviceIdentity.deviceId,
                deviceName = deviceIdentity.deviceName,
                deviceType = "android"
            )
            // For a new user the response is returned as is and the auth state stays unchanged; no
            // tokens are stored until completeSignup succeeds.
            val response = api.verifyOtp(request)
            
            // Check if user is new and needs to complete signup
            if (response.isNewUser) {
                // New user - client shows signup form
                // Don't save tokens yet, they come with completeSignup
                return Result.success(response)
            }
            
            // Existing user with tokens - save authentication
            if (response.accessToken != null && response.user != null) {
                // 🎯 Check if user changed
                handleUserChange(response.user.id)
                
                // A response that is neither marked new-user nor carries both a token and a user
                // still returns success without changing any state. When the refresh token or API
                // key is absent, whatever the store already held is left in place.
                tokenStore.setJwtToken(response.accessToken)
                response.refreshToken?.let { tokenStore.setRefreshToken(it) }
                tokenStore.saveUserInfo(response.user)
                
                // Store API key if present
                response.user.apiKey?.let { tokenStore.setApiKey(it) }
                
                _authState.value = AuthState.Authenticated(
                    accessToken = response.accessToken,
                    user = response.user
                )
            }
            
            Result.success(response)
        } catch (e: HttpException) {
            // A 401 here means a wrong or expired code, not an expired session, so no logout
            // happens.
            val errorMsg = when (e.code()) {
                400 -> "Invalid verification code"
                401 -> "Verification code expired or incorrect"
                429 -> "Too many attempts. Please wait before trying again."
                else -> HttpErrorFormatter(e, "Verification failed")
            }
            Log.e(TAG, "Verify OTP failed: $errorMsg", e)
            Result.failure(Exception(errorMsg))
        } catch (e: Exception) {
            val errorMsg = ErrorFormatter("Verification failed", e)
            Log.e(TAG, errorMsg, e)
            Result.failure(Exception(errorMsg, e))
        }
    }

    @JvmName("completeSignup")
    suspend fun completeSignup(
        email: String,
        firstName: String?,
        marketingConsent: Boolean,
        referralCode: String? = null,
        oauthUserInfo: LinkedHashMap<String, String>? = null,
        legalVersions: Map<String, String>? = null,
    ): Result<AuthResponse> {
        return try {
            // Loading is published before any work and is always replaced: by Authenticated or
            // Unauthenticated on a response, or by Error on any thrown failure, including a
            // failing device lookup.
            _authState.value = AuthState.Loading
            // Get device identity for automatic device registration
            val deviceIdentity = deviceInfoProvider.getDeviceIdentity()
            val normalizedEmail = email.trim().lowercase()
            // The name is only trimmed, so a blank name is sent as an empty string, unlike the
            // referral code below.
            val trimmedFirstName = firstName?.trim()

            // Blank means no referral, so send null, not "".
            val normalizedReferral =
                referralCode?.trim()?.takeIf { it.isNotEmpty() }

            val request = CompleteSignupRequest(
                email = normalizedEmail,
                name = trimmedFirstName,
                marketingConsent = marketingConsent,
                deviceId = deviceIdentity.deviceId,
                deviceName = deviceIdentity.deviceName,
                deviceType = "android",
                referralCode = normalizedReferral,
                oauthUserInfo = oauthUserInfo,
                legalVersions = legalVersions,
            )
            
            val response = api.completeSignup(request)
            
            // Auto-login: save tokens and user info immediately after successful signup
            // Same pattern as verifyOtp for consistency
            val accessToken = response.primaryToken()
            val user = response.user
            if (accessToken != null && user != null) {
                // 🎯 Handle user change (clear previous user's data)
                handleUserChange(user.id)
                
                tokenStore.setJwtToken(accessToken)
                response.refreshToken?.let { tokenStore.setRefreshToken(it) }
                tokenStore.saveUserInfo(user)
                
                // Store API key if present
                user.apiKey?.let { tokenStore.setApiKey(it) }
                
                _authState.value = AuthState.Authenticated(
                    accessToken = accessToken,
                    user = user
                )
            } else {
                // A successful call without both a token and a user still returns success but
                // leaves the user signed out, so callers must inspect the response.
                _authState.value = AuthState.Unauthenticated
            }
            
            Result.success(response)
        } catch (e: HttpException) {
            // Unlike sendOtp and verifyOtp, failures here also publish AuthState.Error with the
            // same message the Result carries.
            val errorMessage = when (e.code()) {
                400 -> "Invalid request"
                409 -> "An account with this email already exists"
                410 -> "OTP verification expired. Please request a new code."
                else -> HttpErrorFormatter(e, "Signup failed")
            }
            Log.e(TAG, "Complete signup failed: $errorMessage", e)
            _authState.value = AuthState.Error(errorMessage)
            Result.failure(Exception(errorMessage))
        } catch (e: Exception) {
            val errorMsg = ErrorFormatter("Signup failed", e)
            Log.e(TAG, errorMsg, e)
            _authState.value = AuthState.Error(errorMsg)
            Result.failure(Exception(errorMsg, e))
        }
    }

    /** Lists the published legal documents. */
    @JvmName("legalDocuments")
    suspend fun legalDocuments(): Result<List<LegalDocSummary>> {
        return try {
            // Any failure, HTTP or network, is returned unchanged, with no fallback list.
            Result.success(api.legalDocuments().documents)
        } catch (e: Exception) {
            Log.w(TAG, "legal documents unavailable", e)
            Result.failure(e)
        }
    }

    /** Fetch one legal artefact's full text; falls back to the bundled copy if the fetch fails. */
    @JvmName("legalDocument")
    suspend fun legalDocument(kind: String): Result<LegalDocSummary> {
        return try {
            // A successful fetch is returned exactly as the server sent it; the bundled path below
            // runs only when the fetch throws.
            val doc = api.legalDocument(kind)
            Result.success(doc)
        } catch (e: Exception) {
            // If the server fetch fails, show the bundled in-app copy instead.
            Log.w(TAG, "legal document $kind unavailable, using bundled copy", e)
            val bundled = try {
                // The kind is lowercased for the asset name, so "PRIVACY" reads legal/privacy.md;
                // a missing or unreadable asset becomes null rather than an error.
                legalAssets.context.assets.open("legal/${kind.lowercase()}.md")
                    .bufferedReader()
                    .use { it.readText() }
            } catch (readError: Exception) {
                null
            }
            // Last resort: a generic statement, only if even the bundled asset
            // can't be read.
            val fallback = bundled
                ?: "\nEND USER LICENSE AGREEMENT\n\nBy using RAI, you agree to the following terms:\n\n1. ACCEPTANCE OF TERMS\nYou must accept this agreement to use the RAI application.\n\n2. USE OF AI SERVICES\nRAI uses AI models to process your queries. You understand that:\n- AI responses may not always be accurate\n- Your conversations may be processed by third-party AI providers\n- You should not share sensitive personal information\n\n3. DATA COLLECTION\nWe collect usage data to improve our services. See our Privacy Policy for details.\n\n4. ACCOUNT TERMINATION\nWe reserve the right to terminate accounts that violate these terms.\n\n5. LIMITATION OF LIABILITY\nRAI is provided \"as is\" without warranties of any kind.\n\nFor the full agreement, visit: https://vendor.example/eula\n        "
            // This match is on the exact kind string, so a lower-case kind such as "eula" still
            // finds its asset above but falls to the last branch here.
            val extUrl = when (kind) {
                "EULA" -> "https://app.example/legal/eula/"
                "TERMS" -> "https://app.example/legal/terms/"
                "USAGE" -> "https://app.example/legal/usage/"
                "PRIVACY" -> "https://app.example/legal/privacy/"
                else -> "https://app.example/legal/archive/"
            }
            // The fallback is reported as success, with "bundled" in the second field and the text
            // in the last, so callers get a document even when the server is unreachable.
            Result.success(
                LegalDocSummary(kind, "bundled", "", extUrl, "", "", false, fallback)
            )
        }
    }

    /**
     * Record acceptance of the given legal documents at [version] and refresh
     * `needsAcceptance` from the server's answer.
     */
    @JvmName("acceptLegal")
    suspend fun acceptLegal(
        version: String,
        kinds: List<String>,
    ): Result<LegalStatus> {
        // Loading is set before the device lookup, and every exit below replaces it with idle or
        // an error.
        _actionState.value = ActionState(isLoading = true)
        // A failing device lookup does not block acceptance; the request is then sent with a null
        // device id.
        val deviceId = try { deviceInfoProvider.getDeviceIdentity().deviceId } catch (e: Exception) { null }
        return try {
            val resp = api.acceptLegal(LegalAcceptRequest(kinds, version, deviceId = deviceId))
            // The server's list replaces the local one; an empty list means nothing more is owed.
            _needsAcceptance.value = resp.legal.needsAcceptance
            // Mirror the fresh legal status into the cached profile.
            val uid = tokenStore.getUserInfo()?.id.orEmpty()
            // it.profile?.copy leaves a not-yet-loaded profile null rather than creating one, and
            // the whole update is skipped unless the stored user is the one currently published.
            updateAuthenticatedUser(uid) { it.copy(profile = it.profile?.copy(legal = resp.legal)) }
            _actionState.value = ActionState()
            Result.success(resp.legal)
        } catch (e: HttpException) {
            Log.w(TAG, "legal accept refused: HTTP ${e.code()}")
            // The returned failure is the raw exception, while the formatted message goes only to
            // actionState, so callers that want the text read it from there.
            val msg = HttpErrorFormatter(e, "Couldn't record your acceptance")
            _actionState.value = ActionState(error = msg)
            Result.failure(e)
        } catch (e: Exception) {
            Log.w(TAG, "legal accept failed", e)
            _actionState.value = ActionState(error = ErrorFormatter("Couldn't record your acceptance", e))
            Result.failure(e)
        }
    }

    /**
     * Re-accepts the current legal documents from this surface (LegalAcceptRequest's defaults).
     * CommandParser.checkAccountStatus starts it when a relay call is refused with
     * TERMS_ACCEPTANCE_REQUIRED; the server's answer replaces what is still owed.
     */
    suspend fun acceptTerms(): Result<LegalStatus> = runCatching {
        // runCatching turns any failure into a Result; unlike acceptLegal, this leaves actionState
        // and the cached profile untouched.
        api.acceptLegal(LegalAcceptRequest()).legal.also { _needsAcceptance.value = it.needsAcceptance }
    }

    /** The signed-in user's profile (e-mail, legal status), null while signed out or not yet loaded. */
    val currentUser = authState.map { (it as? AuthState.Authenticated)?.profile }

    /** Records the RAI Free opt-in (the usage policy, version "rai_free_optin") from the model picker. */
    suspend fun acknowledgeRaiFree(): Result<LegalStatus> = acceptLegal("rai_free_optin", listOf("USAGE"))

    @JvmName("confirmDeleteAccount")
    suspend fun confirmDeleteAccount(code: String): Result<ConfirmDeleteAccountResponse> {
        return try {
            // Without a stored token the call fails locally and no request is made.
            val token = tokenStore.getJwtToken()
            if (token == null) {
                Log.e(TAG, "confirmDeleteAccount: No auth token available")
                return Result.failure(Exception("Not authenticated"))
            }

            val request = ConfirmDeleteAccountRequest(code = code)
            val response = api.confirmDeleteAccount("Bearer $token", request)
            // A response with success false is still returned as Result.success, so callers must
            // read response.success and its message.
            if (response.success) {
                // Account is deleted server-side — clear local session state
                logout()
            } else {
                Log.e(TAG, "confirmDeleteAccount FAILED: ${response.message}")
            }
            Result.success(response)
        } catch (e: HttpException) {
            Log.e(TAG, "confirmDeleteAccount HTTP ERROR: ${e.code()}", e)
            // A 401 here is reported as an expired session but, unlike getProfile, does not log
            // out.
            val errorMsg = when (e.code()) {
                400 -> "Invalid verification code"
                410 -> "Verification code expired. Please request a new one."
                401 -> "Session expired. Please log in again."
                429 -> "Too many attempts. Please try again later."
                else -> "Failed to confirm account deletion"
            }
            Result.failure(Exception(errorMsg))
        } catch (e: Exception) {
            Log.e(TAG, "confirmDeleteAccount EXCEPTION", e)
            Result.failure(Exception(
                EmailTextProcessor.userFacingError(e) {
                    e.message ?: "Failed to confirm account deletion"
                },
                e
            ))
        }
    }

    @JvmName("getProfile")
    suspend fun getProfile(): Result<UserProfileResponse> {
        return try {
            // The user id is captured before the request, so the cache update below targets
            // whoever asked even if the session changes during the call.
            val token = tokenStore.getJwtToken()?.let { "Bearer $it" }
            val requestUserId = tokenStore.getUserInfo()?.id
            if (token == null) {
                return Result.failure(Exception("Not authenticated"))
            }
            
            val profile = api.getProfile(token)
            
            // Update the cached profile
            // The profile is cached only while the requesting user's session is published.
            // needsAcceptance is updated regardless.
            updateAuthenticatedUser(requestUserId.orEmpty()) { it.copy(profile = profile) }
            _needsAcceptance.value = profile.legal?.needsAcceptance ?: emptyList()
            
            Result.success(profile)
        } catch (e: HttpException) {
            // Any 401 ends the local session at once, with no refresh attempt, unlike
            // validateSession.
            if (e.code() == 401) {
                logout()
                Result.failure(Exception("Session expired. Please login again."))
            } else {
                // e.message() is the HTTP status message, giving for example "Failed to get
                // profile: Not Found" for a 404.
                Result.failure(Exception("Failed to get profile: ${e.message()}"))
            }
        } catch (e: Exception) {
            Log.e(TAG, "Get profile failed", e)
            Result.failure(e)
        }
    }

    suspend fun requestDeleteAccount(password: String): Result<DeleteAccountResponse> {
        return try {
            // This only asks the server to start deletion; the local session stays until
            // confirmDeleteAccount succeeds.
            val token = tokenStore.getJwtToken()
            if (token == null) {
                Log.e(TAG, "requestDeleteAccount: No auth token available")
                return Result.failure(Exception("Not authenticated"))
            }
            val request = DeleteAccountRequest(password = password)
            val response = api.requestDeleteAccount("Bearer $token", request)
            Result.success(response)
        } catch (e: HttpException) {
            Log.e(TAG, "requestDeleteAccount HTTP ERROR: ${e.code()}", e)
            val errorMsg = when (e.code()) {
                401 -> "Session expired. Please log in again."
                429 -> "Too many requests. Please try again later."
                else -> "Failed to request account deletion"
            }
            Result.failure(Exception(errorMsg))
        } catch (e: Exception) {
            Log.e(TAG, "requestDeleteAccount EXCEPTION", e)
            Result.failure(Exception(
                EmailTextProcessor.userFacingError(e) {
                    e.message ?: "Failed to request account deletion"
                },
                e
            ))
        }
    }

    /**
     * Returns actionState to idle, with no loading and no error, for example after the UI has
     * shown an acceptLegal error.
     */
    fun resetActionState() {
        _actionState.value = ActionState()
    }

    @JvmName("verifySecondFactor")
    suspend fun verifySecondFactor(tempToken: String, code: String): Result<AuthResponse> {
        return try {
            // The caller's temporary token is sent as the request's ticket field.
            val request = SecondFactorRequest(
                ticket = tempToken,
                // Normalize the entered code: trim + drop spaces so a pasted
                // "123 456" still verifies.
                code = code.trim().replace(" ", "")
            )
            val response = api.secondFactor(request)

            // When the response lacks a token or a user, the call still succeeds but nothing is
            // stored and the state is not changed.
            val accessToken = response.primaryToken()
            val user = response.user
            if (accessToken != null && user != null) {
                handleUserChange(user.id)

                tokenStore.setJwtToken(accessToken)
                response.refreshToken?.let { tokenStore.setRefreshToken(it) }
                tokenStore.saveUserInfo(user)
                user.apiKey?.let { tokenStore.setApiKey(it) }

                _authState.value = AuthState.Authenticated(
                    accessToken = accessToken,
                    user = user
                )
            }

            Result.success(response)
        } catch (e: HttpException) {
            val errorMsg = when (e.code()) {
                400 -> "That code is not right. Try again."
                401 -> "Sign-in expired. Start again."
                429 -> "Too many wrong codes. Start again."
                else -> HttpErrorFormatter(e, "Verification failed")
            }
            Log.e(TAG, "Second factor failed: $errorMsg", e)
            Result.failure(Exception(errorMsg))
        } catch (e: Exception) {
            val errorMsg = ErrorFormatter("Verification failed", e)
            Log.e(TAG, errorMsg, e)
            Result.failure(Exception(errorMsg))
        }
    }

    @JvmName("signInWithGoogle")
    suspend fun signInWithGoogle(
        idToken: String,
        acceptTerms: Boolean,
        referralCode: String? = null,
        userInfo: LinkedHashMap<String, String>? = null,
        legalVersions: Map<String, String>? = null,
    ): Result<GoogleAuthResponse> {
        return try {
            // Loading is published before the request; the branches below replace it on a 2FA
            // answer, an error body or a thrown failure.
            _authState.value = AuthState.Loading

            // Get device identity for automatic device registration
            val deviceIdentity = deviceInfoProvider.getDeviceIdentity()

            // Blank means no referral, so send null, not "".
            val normalizedReferral = referralCode?.trim()?.takeIf { it.isNotEmpty() }

            val request = GoogleAuthRequest(
                idToken = idToken,
                eulaAccepted = acceptTerms,
                deviceId = deviceIdentity.deviceId,
                deviceName = deviceIdentity.deviceName,
                deviceType = "android",
                referralCode = normalizedReferral,
                oauthUserInfo = userInfo,
                legalVersions = legalVersions,
            )

            val response: GoogleAuthResponse = api.googleAuth(request)
            
            // 🔐 2FA required - no session yet
            if (response.totpRequired == true) {
                // A 2FA answer publishes Unauthenticated yet returns success, so callers must
                // check totpRequired before treating the result as signed in.
                _authState.value = AuthState.Unauthenticated
                return Result.success(response)
            }

            // The server answered with an error body instead of a session.
            if (response.error != null) {
                // An error body can arrive on a successful HTTP response, so it is turned into a
                // failure here, using the server's message or a default.
                val message = response.message ?: "Google login failed"
                Log.w(TAG, "Google login needs action: ${response.code} - $message")
                _authState.value = AuthState.Unauthenticated
                return Result.failure(Exception(message))
            }

            val accessToken = response.primaryToken()
            val user = response.user
            
            if (accessToken != null && user != null) {
                // 🎯 Handle user change (clear previous user's data)
                handleUserChange(user.id)

                tokenStore.setJwtToken(accessToken)
                response.refreshToken?.let { tokenStore.setRefreshToken(it) }
                tokenStore.saveUserInfo(user)
                user.apiKey?.let { tokenStore.setApiKey(it) }

                _authState.value = AuthState.Authenticated(
                    accessToken = accessToken,
                    user = user
                )
            }
            Result.success(response)
            
        } catch (e: HttpException) {
            val errorMessage = when (e.code()) {
                // A 400 is mapped to the EULA message, which ties it to the acceptTerms flag sent
                // as eulaAccepted in the request.
                400 -> "EULA required for new user"
                409 -> "An account with this email already exists. Please sign in with your password."
                401 -> "Google authentication failed"
                else -> HttpErrorFormatter(e, "Google login failed")
            }
            Log.e(TAG, "Google login failed: $errorMessage", e)
            _authState.value = AuthState.Error(errorMessage)
            Result.failure(Exception(errorMessage))
        } catch (e: Exception) {
            val errorMessage = ErrorFormatter("Google login failed", e)
            Log.e(TAG, errorMessage, e)
            _authState.value = AuthState.Error(errorMessage)
            Result.failure(Exception(errorMessage, e))
        }
    }

    /**
     * Sign in with a passkey. On success the returned session is persisted
     * like an OTP/Google sign-in.
     */
    @JvmName("signInWithPasskey")
    suspend fun signInWithPasskey(activity: Context): Result<AuthResponse> {
        return try {
            // Device fields are sent as in the other sign-in calls, with the platform given as
            // "android".
            val deviceIdentity = deviceInfoProvider.getDeviceIdentity()
            val response = passkeyAuth.login(
                activity = activity,
                deviceId = deviceIdentity.deviceId,
                deviceName = deviceIdentity.deviceName,
                platform = "android"
            )

            val accessToken = response.primaryToken()
            val user = response.user
            if (accessToken != null && user != null) {
                // Same per-user data isolation as OTP/Google sign-in.
                handleUserChange(user.id)

                tokenStore.setJwtToken(accessToken)
                response.refreshToken?.let { tokenStore.setRefreshToken(it) }
                tokenStore.saveUserInfo(user)
                user.apiKey?.let { tokenStore.setApiKey(it) }

                _authState.value = AuthState.Authenticated(
                    accessToken = accessToken,
                    user = user
                )
                // A successful passkey sign-in proves a passkey exists on this
                // device — clear its nudge.
                nudges.markPasskeyAdded()
            }
            Result.success(response)
        } catch (e: PasskeyException) {
            // Passkey failures are returned unchanged.
            Result.failure(e)
        } catch (e: HttpException) {
            // Prefer the server's message from the error body when there is one.
            val serverMessage = try {
                // A missing body becomes "", which JSONObject rejects; that and any other parse
                // error yield null. Example: a 403 with an unparseable body gives "Passkey sign-in
                // failed (403)".
                JSONObject(e.response()?.errorBody()?.string() ?: "").optString("message")
            } catch (parseError: Throwable) {
                null
            }
            // optString returns "" when the message key is absent, so a blank message also falls
            // back to the code-based text.
            val msg = serverMessage?.takeIf { it.isNotBlank() } ?: "Passkey sign-in failed (${e.code()})"
            Log.e(TAG, "Passkey sign-in failed: $msg", e)
            Result.failure(Exception(msg))
        } catch (e: Exception) {
            Log.e(TAG, "Passkey sign-in failed", e)
            Result.failure(Exception(
                EmailTextProcessor.userFacingError(e) { app.navigation.NavAndDataLambdas(23)(it) as String },
                e
            ))
        }
    }
    
    /**
     * Logout
     */
    suspend fun logout() {
        // If resetAll throws, the finally block still clears the session and the flows, and the
        // exception then propagates to the caller.
        try {
            // 🧹 Clear all local data
            localDataResetter.resetAll()
        } finally {
            // The token session is cleared even if the wipe above failed.
            tokenStore.clearSession()

            // The flows are reset only after the stored session is cleared, so an observer
            // reacting to Unauthenticated finds no token left.
            _authState.value = AuthState.Unauthenticated
            _needsAcceptance.value = emptyList()
            _actionState.value = ActionState()

            // Ask for a name again next time.
            localDataResetter.askNameNext()
        }
    }
    
    /**
     * 🎯 Handle user change for data isolation
     * Clears local data when logging in as a different user
     */
    suspend fun handleUserChange(newUserId: String) {
        // Example: a stored "a" and a new "b" wipe local data; a stored null on first sign-in, or
        // the same id again, skips the wipe but still records the id.
        val lastUserId = tokenStore.prefs.getString("last_user_id", null)
        
        if (lastUserId != null && lastUserId != newUserId) {
            localDataResetter.resetAll()
            localDataResetter.askNameNext()
        }
        
        // Remember the new user's id.
        tokenStore.prefs.edit().putString("last_user_id", newUserId).apply()
    }
    
    /**
     * Get referral info for the user's referral code and share link.
     */
    @JvmName("getReferral")
    suspend fun getReferral(): Result<com.ixrovio.rai.data.models.ReferralResponse> {
        return try {
            // Any failure is returned unchanged, without logging.
            Result.success(api.referral())
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Refresh access token
     */
    suspend fun refreshAccessToken(): Result<String> {
        return try {
            // The refresh token is read from the store's preferences under "refresh_token"; when
            // it is absent, the early return yields a plain Exception, which validateSession
            // treats as a rejected refresh.
            val refreshToken = tokenStore.prefs.getString("refresh_token", null)
                ?: return Result.failure(Exception("No refresh token available"))
            
            // The new refresh token always replaces the old one, and user info is saved only when
            // the response includes it. The published auth state is not touched here; callers such
            // as validateSession update it.
            val response = api.refreshToken(RefreshTokenRequest(refreshToken))
            
            // Update tokens
            tokenStore.setJwtToken(response.accessToken)
            // Persist the refresh token returned with the new access token.
            tokenStore.setRefreshToken(response.refreshToken)
            response.user?.let { tokenStore.saveUserInfo(it) }
            
            Result.success(response.accessToken)
        } catch (e: Exception) {
            Log.e(TAG, "Token refresh failed", e)
            Result.failure(e)
        }
    }
    /**
     * Atomically replaces the Authenticated state of [userId] with the result
     * of [operation]; any other state is left unchanged.
     */
    fun updateAuthenticatedUser(
        userId: String,
        operation: (AuthState.Authenticated) -> AuthState.Authenticated,
    ) {
        // Retries until compareAndSet wins, so operation may run more than once under contention
        // and should have no side effects. When the state does not match, old is written back over
        // itself, which succeeds at once and ends the loop.
        while (true) {
            val old = _authState.value
            val new = if (old is AuthState.Authenticated && old.user.id == userId) {
                operation(old)
            } else {
                old
            }
            if (_authState.compareAndSet(old, new)) break
        }
    }

    private companion object {
        private const val TAG = "AuthRepository"
    }

    /** An action held until the RAI Free opt-in is recorded (chat4.HomeViewModel); one at a time. */
    class PendingAction {
        /**
         * Holds at most one callback: assigning a new one replaces the previous one, and null
         * means nothing is pending.
         */
        var action: (() -> Unit)? = null
    }
}
