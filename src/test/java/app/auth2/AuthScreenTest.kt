package app.auth2

import testing.BareHostApplication
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.chat2.ChatSettingsRepository
import app.chat2.GmailAuthManager
import app.chat2.appAuthApi
import app.chat2.appAuthRepository
import app.security.NudgeStore
import app.security.SecureAuthStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendStub
import standin.AndroidKeyStoreProvider
import testing.GOOGLE_ACCOUNT
import testing.hostApp

/** The sign-in screen on its view model and the backend stand-in: email and emailed code, or the phone's Google account; a new account's terms; signed in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class AuthScreenTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val backend = BackendStub.start(0)

    @After fun stop() = backend.stop()

    private fun waitFor(text: String) =
        rule.waitUntil(20_000) { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private val tokens by lazy { AndroidKeyStoreProvider.install(); SecureAuthStore(ApplicationProvider.getApplicationContext()) }
    private var signedIn = 0

    private fun showScreen() {
        val context: Context = ApplicationProvider.getApplicationContext()
        val settings = ChatSettingsRepository(context)
        val repo = appAuthRepository(context, appAuthApi(backend, tokens, settings), tokens, settings)
        val vm = AuthViewModel(repo, GmailAuthManager(context), NudgeStore(context, tokens))
        rule.setContent { AuthScreen(vm) { signedIn++ } }
    }

    private fun agreeAndContinue() {
        val box = SemanticsMatcher("checkbox, no text") { SemanticsProperties.Text !in it.config && SemanticsProperties.EditableText !in it.config }
        rule.onNode(hasClickAction() and box and hasAnySibling(hasText("I agree", substring = true))).performClick()
        rule.onNodeWithText("Continue").performClick()
        // The condition idles the main looper, where the view model resumes after each request.
        rule.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); signedIn > 0 }
    }

    /** Play services' account chooser, which the app opened for a result, answers: with [account], or backed out of. */
    private fun chooseGoogleAccount(account: String?) {
        // The sign-in intent is started from the main looper (after the earlier session's sign-out), so the condition idles it.
        rule.waitUntil(60_000) { shadowOf(Looper.getMainLooper()).idle(); shadowOf(rule.activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(rule.activity).nextStartedActivityForResult
        shadowOf(rule.activity).receiveResult(started.intent, if (account == null) Activity.RESULT_CANCELED else Activity.RESULT_OK,
            account?.let { Intent(started.intent).putExtra(AccountManager.KEY_ACCOUNT_NAME, it) })
    }

    @Test
    fun signsUpThroughTheScreen() {
        showScreen()

        rule.onNode(hasSetTextAction()).performTextInput("grace@example.com")
        rule.onNodeWithText("Continue with email").performClick()
        waitFor("Verify code")
        rule.onNode(hasSetTextAction()).performTextInput(backend.lastCode("grace@example.com"))

        // A new address: six digits verify at once and the name and terms step follows.
        waitFor("Your name")
        rule.onNode(hasSetTextAction()).performTextInput("Grace")
        agreeAndContinue()
        assertEquals("Grace", tokens.getUserInfo()?.name)
    }

    @Test
    fun continueWithGoogleSignsUpThePhonesGoogleAccountAfterTheTerms() {
        hostApp()
        showScreen()
        // Backing out of the chooser leaves the email step as it was, with no error.
        rule.onNodeWithText("Continue with Google").performClick()
        chooseGoogleAccount(null)
        rule.waitForIdle()
        assertEquals(0, rule.onAllNodes(hasText("Google sign-in", substring = true)).fetchSemanticsNodes().size)
        // The row takes taps again once the backed-out sign-in has ended (it is disabled while one runs).
        rule.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle()
            SemanticsProperties.Disabled !in rule.onNodeWithText("Continue with Google").fetchSemanticsNode().config }
        rule.onNodeWithText("Continue with Google").performClick()
        chooseGoogleAccount(GOOGLE_ACCOUNT)
        // A new account: the terms, then signed in under the Google account's name.
        waitFor("I agree")
        agreeAndContinue()
        assertEquals(GOOGLE_ACCOUNT, tokens.getUserInfo()?.email)
        assertEquals("Ada Lovelace", tokens.getUserInfo()?.name)
    }
}
