package app.auth2

import testing.BareHostApplication
import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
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

/** The sign-in screen on its view model and the backend stand-in: email, emailed code, a new account's name and terms, signed in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class AuthScreenTest {
    @get:Rule val rule = createComposeRule()
    private val backend = BackendStub.start(0)

    @After fun stop() = backend.stop()

    private fun waitFor(text: String) =
        rule.waitUntil(20_000) { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun signsUpThroughTheScreen() {
        AndroidKeyStoreProvider.install()
        val context: Context = ApplicationProvider.getApplicationContext()
        val tokens = SecureAuthStore(context)
        val settings = ChatSettingsRepository(context)
        val repo = appAuthRepository(context, appAuthApi(backend, tokens, settings), tokens, settings)
        val vm = AuthViewModel(repo, GmailAuthManager(context), NudgeStore(context, tokens))
        var signedIn = 0
        rule.setContent { AuthScreen(vm) { signedIn++ } }

        rule.onNode(hasSetTextAction()).performTextInput("grace@example.com")
        rule.onNodeWithText("Continue with email").performClick()
        waitFor("Verify code")
        rule.onNode(hasSetTextAction()).performTextInput(backend.lastCode("grace@example.com"))

        // A new address: six digits verify at once and the name and terms step follows.
        waitFor("Your name")
        rule.onNode(hasSetTextAction()).performTextInput("Grace")
        val box = SemanticsMatcher("checkbox, no text") { SemanticsProperties.Text !in it.config && SemanticsProperties.EditableText !in it.config }
        rule.onNode(hasClickAction() and box and hasAnySibling(hasText("I agree", substring = true))).performClick()
        rule.onNodeWithText("Continue").performClick()
        // The condition idles the main looper, where the view model resumes after each request.
        rule.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); signedIn > 0 }
        assertEquals("Grace", tokens.getUserInfo()?.name)
    }
}
