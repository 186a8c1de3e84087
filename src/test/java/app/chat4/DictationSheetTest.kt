package app.chat4

import testing.BareHostApplication
import android.os.Bundle
import android.speech.SpeechRecognizer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.security.SecureAuthStore
import app.speech.Stopped
import app.ui.util.UiHelpers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSpeechRecognizer
import testing.hostApp

/** The dictate sheet on the phone's recognizer: partial words, a sentence handed on, silence, and a stop word. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class DictationSheetTest {
    @get:Rule val rule = createComposeRule()
    private val heard = mutableListOf<String>()
    private var dismissed = false

    @Before fun sheet() {
        hostApp()
        val tokens = SecureAuthStore(ApplicationProvider.getApplicationContext())
        rule.setContent {
            UiHelpers.DictationSheet({ dismissed = true }, { heard += it }, false, Stopped.instance, false, tokens, null, currentComposer, 0)
        }
        rule.waitUntil(10_000) { ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null }
    }

    private fun recognizer() = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())

    private fun words(text: String) = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text)) }

    @Test
    fun partialWordsShowAndTheSentenceIsHandedOn() {
        rule.onNodeWithText("Listening…").assertExists()
        recognizer().triggerOnPartialResults(words("hello th"))
        rule.onNodeWithText("hello th").assertExists()
        recognizer().triggerOnResults(words(" hello there "))
        rule.waitForIdle()
        assertEquals(listOf("hello there"), heard)
    }

    @Test
    fun silencePausesUntilTalkAndAStopWordCloses() {
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
        rule.onNodeWithText("Paused").assertExists()
        rule.onNodeWithText("Didn't catch that. Tap Talk when you are ready.").assertExists()
        val before = ShadowSpeechRecognizer.getLatestSpeechRecognizer()
        rule.onNodeWithText("Talk").performClick()
        rule.waitUntil(10_000) { ShadowSpeechRecognizer.getLatestSpeechRecognizer() !== before }
        rule.onNodeWithText("Listening…").assertExists()
        recognizer().triggerOnResults(words("Stop listening!"))
        rule.waitForIdle()
        assertTrue(dismissed)
        assertTrue(heard.isEmpty())
    }
}
