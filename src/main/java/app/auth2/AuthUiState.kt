package app.auth2

import com.ixrovio.rai.data.models.LegalDocSummary as LegalDocument

/**
 * Immutable screen state that is only changed through copy(), so fields a copy leaves out keep
 * their old values. The pending fields hold a sign-in paused behind the terms gate until it
 * finishes or is cleared.
 */
data class AuthUiState(
    val isLoading: Boolean = false,
    val step: AuthStep = AuthStep.Welcome,
    val email: String = "",
    val code: String = "",
    val codeSentTo: String = "",
    val errorMessage: String? = null,
    // Failure text from the device-side Google sign-in. Kept apart from
    // `errorMessage` so it reads as advice rather than an error. Stays null
    // when the user cancels the sign-in sheet.
    val googleError: String? = null,
    val infoMessage: String? = null,
    // Shows the legal-terms gate.
    val showLegal: Boolean = false,
    // The legal documents shown in the gate.
    val legalDocs: List<LegalDocument> = emptyList(),
    val legalKind: String = "",
    val legalText: String? = null,
    // Google ID token waiting for the terms to be accepted.
    val pendingGoogleIdToken: String? = null,
    // Signup waiting for the terms to be accepted before it is completed.
    val pendingSignupEmail: String? = null,
    val pendingTicket: String? = null,
    // Optional referral code sent along with a signup.
    val referralCode: String = "",
    // Optional display name sent along with an email signup.
    val signupName: String = "",
)
