/*
 * Turns the result intent of a Google sign-in into a Result that holds the account's ID token, and
 * logs each failure.
 */
package app.chat2

import android.content.Intent
import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignIn
import kotlinx.coroutines.CoroutineScope

// Reads the ID token from the result of the app sign-in intent
class IdTokenFromIntent(private val intent: Intent) : suspend (CoroutineScope) -> Result<String> {
    override suspend fun invoke(scope: CoroutineScope): Result<String> {
        return try {
            val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
            // task.result throws if the sign-in task failed, which sends control to the catch
            // below.
            val account = task.result
            val idToken = account.idToken
            // A successful sign-in with a null or empty token still counts as a failure.
            if (idToken.isNullOrEmpty()) {
                Log.e("GmailAuthManager", "App sign-in succeeded but no ID token returned")
                return Result.failure(Exception("No ID token returned from Google"))
            }
            Result.success(idToken)
        } catch (e: Exception) {
            Log.e("GmailAuthManager", "App sign-in failed", e)
            Result.failure(e)
        }
    }
}
