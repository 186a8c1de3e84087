/*
 * Holds two Google Sign-In clients and builds the Gmail API client from the last signed-in
 * account. One client asks for Gmail modify access and email; the other asks for an ID token,
 * email and profile but no Gmail scope. getGmailService and isSignedIn both require that the last
 * account was granted the Gmail modify scope. The intent readers and sign-out run their bodies on
 * the IO dispatcher through separate function classes.
 */
package app.chat2

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.gmail.Gmail
import com.google.api.services.gmail.GmailScopes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class GmailAuthManager(@JvmField val context: Context) {

    /**
     * An account signed in through this client gets the Gmail modify scope, so it can pass the
     * scope check in getGmailService.
     */
    @JvmField val signInClient: GoogleSignInClient

    /**
     * This client's options hold no Gmail scope, and it is the client getSignInIntent2 signs out
     * and hands out.
     */
    val gmailSignInClient: GoogleSignInClient

    init {
        val oldSignInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(Scope(GmailScopes.GMAIL_MODIFY))
                .build()

        val newSignInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .requestProfile()
                .build()

        signInClient = GoogleSignIn.getClient(context, oldSignInOptions)
        gmailSignInClient = GoogleSignIn.getClient(context, newSignInOptions)
    }

    /**
     * Signs this client out before returning its intent, so the account chooser is shown again
     * rather than reusing the cached account.
     */
    suspend fun getSignInIntent2(): Intent {
        kotlinx.coroutines.withContext(Dispatchers.IO) {
            gmailSignInClient.signOut()
        }
        return gmailSignInClient.signInIntent
    }

    /**
     * Returns null when nobody is signed in or the Gmail modify grant is missing. Otherwise it
     * builds a new Gmail client on each call, authorized as that account for the same scope.
     */
    suspend fun getGmailService(): Gmail? = kotlinx.coroutines.withContext(Dispatchers.IO) {
        val account = GoogleSignIn.getLastSignedInAccount(context) ?: return@withContext null

        if (!account.grantedScopes.contains(Scope(GmailScopes.GMAIL_MODIFY))) {
            return@withContext null
        }

        val credential =
            GoogleAccountCredential.usingOAuth2(context, listOf(GmailScopes.GMAIL_MODIFY))
                .apply { selectedAccount = account.account }

        Gmail.Builder(NetHttpTransport(), GsonFactory(), credential)
            .setApplicationName("chat2")
            .build()
    }

    /**
     * IdTokenFromIntent does the work, and a missing token or a thrown error comes back as a
     * failed Result.
     */
    @JvmName("getIdTokenFromIntent")
    suspend fun getIdTokenFromIntent(intent: Intent): Result<String> =
        kotlinx.coroutines.withContext(Dispatchers.IO, IdTokenFromIntent(intent))

    /**
     * SignInAccountFromIntent does the work, and any exception from reading the intent comes back
     * as a failed Result.
     */
    @JvmName("getAccountFromIntent")
    suspend fun getAccountFromIntent(intent: Intent): Result<GoogleSignInAccount> =
        kotlinx.coroutines.withContext(Dispatchers.IO, SignInAccountFromIntent(intent))

    /** Signs out of Google and revokes the Gmail grant, on IO; SignOutGoogleAccountAction is the body. */
    @Suppress("UNCHECKED_CAST")
    suspend fun signOut() {
        kotlinx.coroutines.withContext(Dispatchers.IO, SignOutGoogleAccountAction(this, null) as suspend CoroutineScope.() -> Any?)
    }

    /**
     * Makes the same two checks as getGmailService but builds no client.
     */
    fun isSignedIn(): Boolean {
        val account = GoogleSignIn.getLastSignedInAccount(context)
        return account != null && account.grantedScopes.contains(Scope(GmailScopes.GMAIL_MODIFY))
    }
}
