package app.auth2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat2.AuthRepository
import app.chat2.GmailAuthManager
import app.security.NudgeStore
import com.ixrovio.rai.data.models.LegalDocSummary
import com.ixrovio.rai.data.models.LegalStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Auth screen ViewModel: email code sign-in, passkey sign-in, second
 * factor and first-time legal acceptance.
 *
 * 1. [submitEmail] asks the server to email a 6-digit code.
 * 2. [verifyCode] checks the code. It leads to the second-factor step,
 *    straight into the app, or, for a new user, to the legal documents.
 * 3. [signIn] signs in with a passkey.
 * 4. [loadTermsDocument] shows the legal documents before signup.
 */
class AuthViewModel(
    internal val authRepository: AuthRepository,
    internal val gmailAuthManager: GmailAuthManager,
    internal val nudges: NudgeStore,
) : ViewModel() {

    /**
     * Internal so the sign-in and second-factor functions in other files of this package can write
     * the state; the UI reads only uiState.
     */
    @JvmField
    internal val _uiState = MutableStateFlow(
        AuthUiState(
            isLoading = false,
            step = AuthStep.EnterEmail,
            email = "",
            code = "",
            codeSentTo = "",
            errorMessage = null,
            googleError = null,
            infoMessage = null,
            showLegal = false,
            legalDocs = emptyList(),
            legalKind = "TERMS",
            legalText = null,
            pendingGoogleIdToken = null,
            pendingSignupEmail = null,
            pendingTicket = null,
            referralCode = "",
            signupName = "",
        ),
    )
    val uiState: StateFlow<AuthUiState> = _uiState.asStateFlow()

    val authStateFlow = authRepository.authState

    val pendingRequest = MutableStateFlow<PendingLegalAction?>(null)

    init {
        viewModelScope.launch { collectState() }
    }

    /** Runs the post-sign-in work in the background. */
    fun refreshProfile() {
        // Launched in viewModelScope, so callers return at once and the work is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch { loadProfile() }
    }

    /** Versions of the shown legal documents, by kind. */
    internal fun legalVersions() = _uiState.value.legalDocs.associate { it.kind to it.version }

    /** Returns to the email step. */
    fun resetToEmail() {
        // Keeps the typed email, codeSentTo, pendingTicket and any message, so the user can edit
        // the address and resend.
        _uiState.value = _uiState.value.copy(
            step = AuthStep.EnterEmail,
            code = "",
            showLegal = false,
            legalDocs = emptyList(),
            legalText = null,
            pendingGoogleIdToken = null,
            pendingSignupEmail = null,
        )
    }

    /**
     * Legal documents for every known kind. A kind the server doesn't
     * return gets a bundled entry that links to its public page.
     */
    suspend fun loadLegalDocs(): List<LegalDocSummary> {
        // A failed fetch counts as an empty list, so every kind falls back to its bundled entry.
        // The result follows LegalStatus.KINDS order; a duplicate kind from the server is ignored
        // after the first.
        val docs = authRepository.legalDocuments().getOrNull() ?: emptyList()
        return LegalStatus.KINDS.map { kind ->
            docs.firstOrNull { it.kind == kind } ?: LegalDocSummary(
                kind,
                "bundled",
                "",
                when (kind) {
                    "EULA" -> "https://legal.example/eula/"
                    "TERMS" -> "https://legal.example/terms/"
                    "USAGE" -> "https://legal.example/usage/"
                    "PRIVACY" -> "https://legal.example/privacy/"
                    else -> "https://legal.example/archive/"
                },
                "",
                "",
                kind != "PRIVACY",
            )
        }
    }

    /**
     * Validates the email and asks the server to send a sign-in code to it.
     */
    fun submitEmail() {
        val email = _uiState.value.email.trim()
        if (!email.contains("@") || email.length < 5) {
            _uiState.value = _uiState.value.copy(errorMessage = "Enter your email address")
            return
        }
        viewModelScope.launch {
            // Old error and info messages are cleared so they don't stay visible during the
            // request.
            _uiState.value = _uiState.value.copy(
                isLoading = true,
                errorMessage = null,
                infoMessage = null,
            )
            authRepository.sendOtp(email)
                .onSuccess {
                    // The lowercased address goes into codeSentTo, which verifyCode uses, so the
                    // code is checked against the same address it was sent to. The code is cleared
                    // so an earlier entry can't auto-submit.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        step = AuthStep.EnterCode,
                        code = "",
                        codeSentTo = email.lowercase(),
                        infoMessage = "We emailed a 6-digit code to ${email.lowercase()}",
                    )
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = e.message,
                    )
                }
        }
    }

    /**
     * Shows the legal documents, with the terms text, before a new
     * account is created for [email].
     */
    suspend fun loadTermsDocument(email: String?, code: String?) {
        val docs = loadLegalDocs()
        // A thrown error only leaves legalText null; the document list is still shown.
        val terms = runCatching { authRepository.legalDocument("TERMS").getOrThrow() }.getOrNull()
        // isLoading is cleared here because verifyCode leaves it set on the new-user branch.
        _uiState.value = _uiState.value.copy(
            isLoading = false,
            step = AuthStep.Name,
            showLegal = true,
            legalDocs = docs,
            legalKind = "TERMS",
            legalText = terms?.contentMarkdown,
            pendingGoogleIdToken = code,
            pendingSignupEmail = email,
        )
    }

    /** Clears the code entry back to the email step. */
    fun clearEntry() {
        _uiState.value = _uiState.value.copy(
            isLoading = false,
            step = AuthStep.EnterEmail,
            code = "",
            codeSentTo = "",
            errorMessage = null,
            infoMessage = null,
            pendingTicket = null,
            pendingSignupEmail = null,
        )
    }

    /** Keeps letters, digits and dashes, at most 24 characters. */
    fun onCodeChanged(code: String) {
        // For example, "12 34-56" becomes "1234-56".
        val filtered = code.filter { it.isLetterOrDigit() || it == '-' }.take(24)
        // The state before the update is kept so the check below sees the previous code length.
        val current = _uiState.value
        _uiState.value = current.copy(
            code = filtered,
            errorMessage = null,
        )

        // Auto-verify when the code has just reached six digits.
        if (current.step == AuthStep.EnterCode &&
            !current.isLoading &&
            current.code.length < 6 &&
            filtered.length == 6 &&
            filtered.all { it.isDigit() }
        ) {
            verifyCode()
        }
    }

    /**
     * Submits the code. Decides which of three branches to take based on
     * the response:
     * - A second factor is required → second-factor step.
     * - Existing user → signed in.
     * - New user → show the legal documents for acceptance first.
     */
    fun verifyCode() {
        val current = _uiState.value
        // Blocks a second request while one is in flight.
        if (current.isLoading) return
        val email = current.codeSentTo.ifBlank { current.email.trim() }
        val code = current.code
        // Only the length is checked, so a code of up to 24 characters, dashes included, is sent
        // as is.
        if (code.length < 6) {
            _uiState.value = current.copy(
                errorMessage = "Enter the 6-digit code from the email",
            )
            return
        }

        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(
                isLoading = true,
                errorMessage = null,
            )
            authRepository.verifyOtp(email, code)
                .onSuccess { response ->
                    if (response.totpRequired == true && response.ticket != null) {
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            step = AuthStep.SecondFactor,
                            code = "",
                            infoMessage = null,
                            pendingTicket = response.ticket,
                        )
                    } else if (!response.isNewUser) {
                        _uiState.value = _uiState.value.copy(isLoading = false)
                        refreshProfile()
                    } else {
                        // pendingGoogleIdToken ends up null on this path.
                        loadTermsDocument(email, null)
                    }
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = e.message,
                    )
                }
        }
    }
}
