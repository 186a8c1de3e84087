package app.settings

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ixrovio.rai.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendStub
import testing.hostApp

/** The settings jobs from the program's start: MainActivity signs a user in and the settings sheet does each job. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    @get:Rule val rule = createEmptyComposeRule()

    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun server() {
            backend = BackendStub.start(0)
            System.setProperty("rai.server.url", backend.baseUrl())
        }

        @JvmStatic @AfterClass fun stop() = backend.stop()
    }

    @Before fun host() = hostApp()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(text: String) = rule.waitUntil(20_000) {
        idle()
        rule.onAllNodes(hasText(text, substring = true) or hasContentDescription(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Clicks the last clickable node showing or labelled with [text] (the topmost one when a dialog repeats a label), scrolled or not. */
    private fun tap(text: String) {
        waitFor(text)
        rule.onAllNodes((hasText(text) or hasContentDescription(text)) and hasClickAction()).onLast().performSemanticsAction(SemanticsActions.OnClick)
        idle()
    }

    private fun type(text: String) = rule.onAllNodes(hasSetTextAction()).onLast().performTextInput(text)

    /** The README's sign-in: the emailed code, and for a new account its name and the agreements. */
    private fun signIn(email: String, name: String) {
        waitFor("Continue with email")
        type(email)
        tap("Continue with email")
        waitFor("Verify code")
        type(backend.lastCode(email))
        waitFor("Your name")
        type(name)
        val box = SemanticsMatcher("checkbox, no text") { SemanticsProperties.Text !in it.config && SemanticsProperties.EditableText !in it.config }
        rule.onNode(hasClickAction() and box and hasAnySibling(hasText("I agree", substring = true))).performClick()
        tap("Continue")
        waitFor("New chat")
    }

    @Test
    fun accountShowsTheUserAndDeletesTheAccount() {
        ActivityScenario.launch(MainActivity::class.java)
        signIn("ada@example.com", "Ada")
        tap("Settings")
        tap("Account")
        waitFor("ada@example.com · FREE")
        tap("\u2190 Account")
        tap("Data controls")
        tap("Delete account")
        type("no longer needed")
        tap("Delete account")
        waitFor("Confirm deletion")
        type(backend.lastCode("ada@example.com"))
        tap("Delete forever")
        // Deleted and signed out: the same address signs up as a new account.
        waitFor("Continue with email")
        type("ada@example.com")
        tap("Continue with email")
        waitFor("Verify code")
        type(backend.lastCode("ada@example.com"))
        waitFor("Your name")
    }

    @Test
    fun checkoutOpensAndItsReturnLeavesThePlanFree() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        signIn("lin@example.com", "Lin")
        tap("Settings")
        tap("Subscription")
        waitFor("Plan: FREE")
        tap("Upgrade")
        tap("Pro")
        tap("Choose Pro")
        rule.waitUntil(20_000) { idle(); shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).peekNextStartedActivity() != null }
        val checkout = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertTrue(checkout.toString(), checkout.dataString!!.startsWith(backend.baseUrl() + "billing/checkout-page"))
        val session = Uri.parse(checkout.dataString).getQueryParameter("session_id")
        // Stripe's return: settings opens on the billing pane and verifies the unpaid session.
        scenario.onActivity { it.handleSubscriptionDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("aerendir://subscription/success?session_id=$session"))) }
        waitFor("Your plan is FREE.")
        tap("OK")
        waitFor("Plan: FREE")
    }
}
