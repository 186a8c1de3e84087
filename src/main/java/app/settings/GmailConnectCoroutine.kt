/*
 * Fills the Settings screen's Gmail fields from the last signed-in Google account: it counts as
 * connected only when that account holds the gmail.modify scope, and only then are stored email
 * and unique-sender counts read from the local email table. State changes in two separate updates,
 * so observers can see the connected flag and email before the counts arrive.
 */
package app.settings

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import kotlinx.coroutines.flow.update

/**
 * Gmail connection state (Settings).
 *
 * Reads whether the last signed-in Google account has granted the Gmail-modify scope and,
 * if so, loads the stored email and unique sender counts.
 */
suspend fun SettingsViewModel.connectGmail() {
    val context = application
    val pendingGmailScopes = GoogleSignInOptions.DEFAULT_SIGN_IN
    val gmailSignInOptions = GoogleSignInOptions.Builder(pendingGmailScopes)
        .requestEmail()
        .requestScopes(Scope("https://www.googleapis.com/auth/gmail.modify"))
        .build()
    val basicGoogleSignInOptions = GoogleSignInOptions.Builder(pendingGmailScopes)
        .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
        .requestEmail()
        .requestProfile()
        .build()
    GoogleSignIn.getClient(context, gmailSignInOptions)
    GoogleSignIn.getClient(context, basicGoogleSignInOptions)

    val existingAccount = GoogleSignIn.getLastSignedInAccount(context)
    // "== true" turns a missing account or missing scope set into false rather than null.
    val hasGmailScope = existingAccount?.grantedScopes?.contains(Scope("https://www.googleapis.com/auth/gmail.modify")) == true
    
    // Atomically update state
    settingsState.update {
        it.copy(
            isGmailConnected = hasGmailScope,
            gmailAccountEmail = GoogleSignIn.getLastSignedInAccount(context)?.email
        )
    }
    // When not connected, the email and sender counts keep whatever values they held before.
    if (!hasGmailScope) return

    val emailDao = database.emailDao()
    val emailCount = emailDao.getEmailCount()
    val senderCount = emailDao.getUniqueSendersCount()
    // The copy changes only the two counts and keeps the connection fields set above.
    settingsState.update { it.copy(gmailEmailCount = emailCount, gmailUniqueSendersCount = senderCount) }
}
