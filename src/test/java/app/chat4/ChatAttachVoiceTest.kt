package app.chat4

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.billing.MemoryManager
import app.navigation.SingletonComponentImpl
import com.ixrovio.rai.MainActivity
import com.ixrovio.rai.RAIApplication
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowSpeechRecognizer
import server.BackendStub
import testing.hostApp
import testing.signInOnScreen
import java.io.File
import java.time.Duration

/**
 * Issue 9 jobs 5, 6 and 7 through the activity: dictation fills the composer, a picked file, a sketch and an image
 * request go with messages, a reply is read aloud and saved to memory, the chat is shared by link and the realtime voice
 * screen joins its room, then ends.
 */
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
        rule.signInOnScreen(backend, "kim@example.com", "Kim")
    }

    private fun waitFor(text: String) = rule.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idle()
        rule.onAllNodes(hasText(text, substring = true) or hasContentDescription(text)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun tap(text: String) {
        waitFor(text)
        rule.onAllNodes((hasText(text) or hasContentDescription(text)) and hasClickAction()).onLast().performSemanticsAction(SemanticsActions.OnClick)
        shadowOf(Looper.getMainLooper()).idle()
    }

    // One sign-in: the session the first run keeps would meet a second one signed in already.
    @Test fun dictationPickedFileReadAloudMemoryShareAndVoice() {
        // The chat history's lock is set up first (memory and share links need the unlocked history).
        tap("Settings")
        tap("Security")
        tap("Set up chat lock")
        waitFor("Encrypt your chats")
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[fields.fetchSemanticsNodes().size - 2].performTextInput("correct horse battery")
        fields.onLast().performTextInput("correct horse battery")
        tap("Encrypt")
        waitFor("Save your recovery key")
        tap("Continue")
        tap("\u2190 Security")
        activity.onBackPressed()
        waitFor("What are you working on?")

        // Job 7: what the recognizer hears lands in the composer.
        rule.onNodeWithContentDescription("Dictate").performClick()
        rule.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null }
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("good morning"))
        })
        waitFor("good morning")
        // and the sheet closes
        rule.waitUntil(20_000) { rule.onAllNodes(hasText("Listening…") or hasText("Speaking…")).fetchSemanticsNodes().isEmpty() }

        // Job 5: the document picker's answer is attached and goes with the message.
        val notes = File.createTempFile("notes", ".txt").apply { writeText("Quarterly notes") }
        rule.onNodeWithContentDescription("Attach and more").performClick()
        rule.onNodeWithText("Add files").performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(notes)))
        waitFor(notes.name)
        rule.onNodeWithContentDescription("Send").performClick()
        waitFor("Quarterly notes")

        // Job 7: the reply is read aloud through the relay's speech (its "server_url" setting names the stand-in),
        // played on the device's player.
        activity.getSharedPreferences("settings", 0).edit().putString("server_url", backend.baseUrl().trimEnd('/')).commit()
        var played = false
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        ShadowMediaPlayer.setCreateListener { _, _ -> played = true }
        tap("Read aloud")
        rule.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); played }

        // Job 6: the reply is kept in the user's memory, which the memory pane lists.
        tap("Save to memory")
        rule.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == "Saved to memory" }
        tap("Settings")
        tap("Memory")
        waitFor("You said: good morning")
        // Memory switched off (the switch right of its label) is stored in the document, and Save to memory then says so.
        val row = rule.onNodeWithText("Use memory in chats").fetchSemanticsNode().boundsInRoot
        val clickable = rule.onAllNodes(hasClickAction())
        clickable[clickable.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.left >= row.right && it.boundsInRoot.center.y in row.top..row.bottom }].performClick()
        val memory = (ApplicationProvider.getApplicationContext<RAIApplication>().generatedComponent() as SingletonComponentImpl).providerD0.get() as MemoryManager
        rule.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); memory.status.value.doc?.enabled == false }
        tap("\u2190 Memory")
        activity.onBackPressed()
        tap("Save to memory")
        rule.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == "Memory is off. Turn it on in Settings, Memory." }

        // Job 6: the chat is shared by a link the stand-in makes.
        tap("Attach and more")
        tap("Share\u2026")
        tap("Create link")
        waitFor("chat.example/share.html")

        activity.onBackPressed()

        // Job 5: a sketch goes with the next message as a picture, and an image request is answered by the stand-in's
        // images endpoint, whose picture shows.
        tap("Attach and more")
        tap("Sketch")
        tap("Attach to message")
        rule.onNodeWithContentDescription("Send").performClick()
        waitFor("[1 image attached]")
        tap("Attach and more")
        tap("Create image")
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("a red circle")
        rule.onNodeWithContentDescription("Send").performClick()
        waitFor("Generated image")
        // The image editor: the picture's Edit opens it on the picture; an edit made there is a new version, shown
        // at once, and a version picked in the strip is shown.
        tap("Edit this image")
        waitFor("Original")
        rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).apply { performTextInput("make it blue") }.performImeAction()
        waitFor("Edit 1")
        rule.onNode(hasText("Edit 1")).assertIsSelected()
        rule.onNode(hasText("Original")).performSemanticsAction(SemanticsActions.OnClick)
        rule.onNode(hasText("Original")).assertIsSelected()
        // Its close control is the editor's first button.
        val editor = hasAnyAncestor(isDialog() and hasAnyDescendant(hasText("Original")))
        rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and editor)[0].performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); rule.onAllNodes(hasText("Original")).fetchSemanticsNodes().isEmpty() }

        // Job 7: the realtime voice screen joins its room, whose agent answers the session's configuration (its words
        // go into the chat) and its tool call (JsonSubmitTask runs the tool); End ends the session, and a session nobody speaks in ends after a minute.
        tap("Voice")
        // Time passes as it goes (the agent's words are kept once two seconds pass without more).
        val shown = { text: String -> rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
        rule.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); shown("Hi, I'm RAI. I can use") }
        assertTrue(!shown("Full"))
        // Asked about the battery, the agent calls the battery tool; the phone's answer goes back and is read out.
        assertTrue(backend.hear("how is my battery"))
        rule.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); shown("The tool answered: {") }
        tap("End")
        rule.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); !shown("Realtime · OpenAI") }
        tap("Voice")
        rule.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); rule.onAllNodes(hasText("Hi, I'm RAI.", substring = true)).fetchSemanticsNodes().size == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        waitFor("Full")
    }
}
