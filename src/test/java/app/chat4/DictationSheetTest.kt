/*
 * Tests the dictation sheet by feeding events into Robolectric's shadow speech recognizer and
 * microphone, then checking the sheet's text and its two callbacks. Each test first calls sheet(),
 * which composes the sheet and waits for a recognizer to exist. Only then can recognizer() hand it
 * partial results, final results or errors, each built by words(). Words handed on collect in
 * heard, and the dismiss callback sets dismissed.
 */
package app.chat4

import testing.BareHostApplication
import android.os.Bundle
import android.speech.SpeechRecognizer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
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
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowSpeechRecognizer
import testing.hostApp

/** The dictate sheet on the phone's recognizer: partial words, a sentence handed on, silence, and a stop word. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class DictationSheetTest {
    @get:Rule val rule = createComposeRule()
    /**
     * Filled by the sheet's second callback; the tests compare it to the exact list handed on, or
     * check that it stays empty.
     */
    private val heard = mutableListOf<String>()
    private var dismissed = false

    @Before fun host() = hostApp()

    /** The sheet on the phone's recognizer; in conversation mode a recognizer failure falls back to a cloud recording. */
    private fun sheet(conversationMode: Boolean = false) {
        val tokens = SecureAuthStore(ApplicationProvider.getApplicationContext())
        rule.setContent {
            // The first lambda is the sheet's dismiss and the second receives each handed-on
            // sentence; stop-word and result tests read those two fields.
            UiHelpers.DictationSheet({ dismissed = true }, { heard += it }, false, Stopped.instance, conversationMode, tokens, null, currentComposer, 0)
        }
        // The recognizer is made after composition, so recognizer() is only usable once this wait
        // passes.
        rule.waitUntil(10_000) { ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null }
    }

    /** The orb: the sheet's one clickable without a label. */
    private fun tapOrb() = rule.onNode(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)).performClick()

    /**
     * Always the newest recognizer: after Talk makes a fresh one, events go to it and not to the
     * stopped one.
     */
    private fun recognizer() = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())

    /**
     * One candidate under RESULTS_RECOGNITION, the key the recognizer's result bundles carry.
     */
    private fun words(text: String) = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text)) }

    @Test
    fun partialWordsShowAndTheSentenceIsHandedOn() {
        sheet()
        rule.onNodeWithText("Listening…").assertExists()
        recognizer().triggerOnPartialResults(words("hello th"))
        rule.onNodeWithText("hello th").assertExists()
        // A tap on the orb ends the speech: the recognizer stops and hands on what it heard.
        tapOrb()
        rule.onNodeWithText("Listening…").assertExists()
        // The padded result reaches the callback trimmed: " hello there " becomes "hello there".
        recognizer().triggerOnResults(words(" hello there "))
        rule.waitForIdle()
        assertEquals(listOf("hello there"), heard)
    }

    @Test
    fun aCloudRecordingThatHeardNothingSaysSoWhenSilenceOrTheOrbEndsIt() {
        sheet(conversationMode = true)
        fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        // The microphone hears a word, then silence: after three seconds of it the recording ends by itself.
        var reads = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                // Reads 0, 1 and 2 fill the buffer with 2000, the heard word; every later read is
                // zeros. Returning size reports each read as full.
                data.fill(if (reads++ < 3) 2000 else 0, offset, offset + size)
                return size
            }
        })
        // A network error in conversation mode moves the sheet to a cloud recording, which reads
        // the source set above.
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NETWORK)
        waitFor("Phone transcription unavailable, using cloud")
        waitFor("Didn't catch that. Tap Talk when you are ready.")
        // Later recordings no longer read the counting source.
        ShadowAudioRecord.clearSource()
        // Talk records again, and a tap on the orb ends it.
        rule.onNodeWithText("Talk").performClick()
        waitFor("Phone transcription unavailable, using cloud")
        tapOrb()
        waitFor("Didn't catch that. Tap Talk when you are ready.")
        rule.onNodeWithText("Paused").assertExists()
    }

    @Test
    fun silencePausesUntilTalkAndAStopWordCloses() {
        sheet()
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
        rule.onNodeWithText("Paused").assertExists()
        rule.onNodeWithText("Didn't catch that. Tap Talk when you are ready.").assertExists()
        val before = ShadowSpeechRecognizer.getLatestSpeechRecognizer()
        rule.onNodeWithText("Talk").performClick()
        // Compared by identity, because Talk must start a new recognizer rather than reuse the old
        // one.
        rule.waitUntil(10_000) { ShadowSpeechRecognizer.getLatestSpeechRecognizer() !== before }
        rule.onNodeWithText("Listening…").assertExists()
        recognizer().triggerOnResults(words("Stop listening!"))
        rule.waitForIdle()
        // The stop word closes the sheet, and its text is not handed on, so heard stays empty.
        assertTrue(dismissed)
        assertTrue(heard.isEmpty())
    }
}
