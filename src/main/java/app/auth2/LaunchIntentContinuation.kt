package app.auth2

import android.content.Intent

/**
 * Fetches the Google sign-in intent and hands it to [launchIntent].
 */
suspend fun AuthViewModel.launchSignInIntent(launchIntent: (Intent) -> Unit) =
  launchIntent(gmailAuthManager.getSignInIntent2())
