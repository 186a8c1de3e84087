package app.auth2

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// The sign-in screen's calls into its view model (AuthScreensKt), with the bodies the pending pieces hold.

/** The email field's text; typing clears the last error, as onCodeChanged does. */
fun AuthViewModel.updateEmail(email: String) {
    _uiState.value = _uiState.value.copy(email = email, errorMessage = null)
}

/** The optional referral code sent along with a signup. */
fun AuthViewModel.updateReferralCode(code: String) {
    _uiState.value = _uiState.value.copy(referralCode = code)
}

/** The optional display name sent along with an email signup. */
fun AuthViewModel.updateName(name: String) {
    _uiState.value = _uiState.value.copy(signupName = name)
}

/** Passkey sign-in (signIn) in the view model's scope. */
fun AuthViewModel.signInWithPasskey(context: Context) {
    viewModelScope.launch { signIn(context) }
}

/** Fetches the Google sign-in intent and starts it with the screen's launcher. */
fun AuthViewModel.startGoogleSignIn(launcher: ActivityResultLauncher<Intent>) {
    viewModelScope.launch { launchSignInIntent { launcher.launch(it) } }
}

/** The Google sign-in sheet's result, handed to handleGoogleSignInResult. */
fun AuthViewModel.onActivityResult(result: ActivityResult) {
    viewModelScope.launch { handleGoogleSignInResult(result.data) }
}

/**
 * Finishes the signup waiting behind the terms (the legal accept action, dispatch ActionInvoker
 * kind 20): a pending Google ID token first, else the pending signup email; with neither, back to
 * the email step.
 */
fun AuthViewModel.completeSignUp() {
    val current = _uiState.value
    val googleIdToken = current.pendingGoogleIdToken
    val signupEmail = current.pendingSignupEmail
    if (googleIdToken != null) {
        viewModelScope.launch { completeGoogleAuth(googleIdToken) }
    } else if (signupEmail == null) {
        resetToEmail()
    } else {
        viewModelScope.launch { completeEmailSignup(signupEmail, current) }
    }
}
