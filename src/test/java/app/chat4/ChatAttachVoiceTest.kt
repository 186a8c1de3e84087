package app.chat4

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.ixrovio.rai.MainActivity
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer
import server.BackendStub
import testing.hostApp
import java.io.File

/** Issue 9 jobs 5 and 7 through the activity: dictation fills the composer, a picked file goes with the message. */
@RunWith(RobolectricTestRunner::class)
class ChatAttachVoiceTest {
    @get:Rule val rule = createEmptyComposeRule()

    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun server() {
            backend = BackendStub.start(0)
            System.setProperty("rai.server.url", backend.baseUrl())
        }

        @JvmStatic @AfterClass fun stop() = backend.stop()
    }

    private lateinit var activity: Activity

    @Before fun signIn() {
        hostApp()
        // The user lets the app use the microphone, as the dictation asks.
        shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        waitFor("Continue with email")
        rule.onNode(hasSetTextAction()).performTextInput("kim@example.com")
        rule.onNodeWithText("Continue with email").performClick()
        waitFor("Verify code")
        rule.onNode(hasSetTextAction()).performTextInput(backend.lastCode("kim@example.com"))
        waitFor("Your name")
        rule.onNode(hasSetTextAction()).performTextInput("Kim")
        val box = SemanticsMatcher("checkbox, no text") { SemanticsProperties.Text !in it.config && SemanticsProperties.EditableText !in it.config }
        rule.onNode(hasClickAction() and box and hasAnySibling(hasText("I agree", substring = true))).performClick()
        rule.onNodeWithText("Continue").performClick()
        waitFor("What are you working on?")
    }

    private fun waitFor(text: String) = rule.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idle()
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    // One sign-in: the session the first run keeps would meet a second one signed in already.
    @Test fun dictationThenPickedFile() {
        // Job 7: what the recognizer hears lands in the composer.
        rule.onNodeWithContentDescription("Dictate").performClick()
        rule.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null }
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("good morning"))
        })
        waitFor("good morning")

        // Job 5: the document picker's answer is attached and goes with the message.
        val notes = File.createTempFile("notes", ".txt").apply { writeText("Quarterly notes") }
        rule.onNodeWithContentDescription("Attach and more").performClick()
        rule.onNodeWithText("Add files").performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(notes)))
        waitFor(notes.name)
        rule.onNodeWithContentDescription("Send").performClick()
        waitFor("Quarterly notes")

    }
}
