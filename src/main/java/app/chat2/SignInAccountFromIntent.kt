/*
 * Turns the result intent of a Google sign-in into a Result that holds the signed-in account.
 */
package app.chat2

import android.content.Intent
import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import kotlinx.coroutines.CoroutineScope

// Reads the signed-in account from the result of the Gmail sign-in intent
class SignInAccountFromIntent(private val intent: Intent) : suspend (CoroutineScope) -> Result<GoogleSignInAccount> {
    override suspend fun invoke(scope: CoroutineScope): Result<GoogleSignInAccount> {
        return try {
            val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
            // task.result throws when the sign-in failed or was cancelled, so the catch logs that
            // error and returns it as the failure.
            Result.success(task.result)
        } catch (e: Exception) {
            Log.e("GmailAuthManager", "Sign-in failed", e)
            Result.failure(e)
        }
    }
}
