/*
 * Calls the controller's listener directly, with no real recognizer, and checks the results flow
 * after each callback.
 */
package app.speech

import testing.BareHostApplication
import android.os.Bundle
import android.speech.SpeechRecognizer
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Dictation results: the recognizer's callbacks become ready, partial, final and error states; cancel resets. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class SpeechRecognizerControllerTest {
    @Test
    fun callbacksPublishTheRecognitionState() {
        val controller = SpeechRecognizerController(ApplicationProvider.getApplicationContext())
        // Each bundle holds two candidates; only the first becomes the result.
        val heard = { text: String -> Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text, "other")) } }

        controller.listener.onReadyForSpeech(null)
        assertTrue(controller.results.value is ReadyState)
        controller.listener.onPartialResults(heard("book a"))
        assertEquals(PartialResult("book a"), controller.results.value)
        controller.listener.onResults(heard("book a table"))
        assertEquals(FinalResult("book a table"), controller.results.value)
        // An empty results bundle leaves the previous final result in place.
        controller.listener.onResults(Bundle())
        assertEquals(FinalResult("book a table"), controller.results.value)
        controller.listener.onError(SpeechRecognizer.ERROR_NO_MATCH)
        // ERROR_NO_MATCH becomes an Error state that keeps the code and adds readable text.
        assertEquals(Error("No speech detected", SpeechRecognizer.ERROR_NO_MATCH), controller.results.value)

        // cancel returns the state to ready, even after an error.
        controller.cancel()
        assertTrue(controller.results.value is ReadyState)
    }
}
