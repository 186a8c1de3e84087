package com.ixrovio.rai

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import com.ixrovio.rai.data.models.MessageEntity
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
import testing.signInOnScreen

/** The program from its start: RAIApplication and MainActivity sign a new user in and the chat answers through the relay. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val rule = createEmptyComposeRule()

    companion object {
        private lateinit var backend: BackendStub

        // The graph reads the server address when the application is built, before any @Before runs.
        @JvmStatic @BeforeClass fun server() {
            backend = BackendStub.start(0)
            System.setProperty("rai.server.url", backend.baseUrl())
        }

        @JvmStatic @AfterClass fun stop() = backend.stop()
    }

    @Before fun host() = hostApp()

    private fun waitFor(text: String) = rule.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idle()
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun signsInAndChats() {
        ActivityScenario.launch(MainActivity::class.java)
        rule.signInOnScreen(backend, "lin@example.com", "Lin")
        // The composer is the screen's first text field (the drawer's chat search comes after it).
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("hello relay")
        rule.onNodeWithContentDescription("Send").performClick()
        waitFor("You said")
        // The reply is kept in the app's chat store, not only shown.
        val chats = ApplicationProvider.getApplicationContext<RAIApplication>().warmChats.get()
        val stored = runBlocking {
            withTimeoutOrNull(10_000) {
                var found = emptyList<MessageEntity>()
                while (found.none { it.role == "assistant" }) {
                    delay(100)
                    val conversation = chats.observe { it.conversationDao().observeAll() }.first().firstOrNull() ?: continue
                    found = chats.observe { it.messageDao().observeMessagesByConversation(conversation.id) }.first()
                }
                found
            }.orEmpty()
        }
        assertTrue(stored.map { it.role + ":" + it.content }.toString(), stored.any { it.role == "assistant" && "You said" in it.content })
    }
}
