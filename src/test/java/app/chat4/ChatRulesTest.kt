/*
 * Exercises ChatViewModel2 as the application's generated dependency graph provides it, so sends
 * go through the real repositories to a BackendStub whose replies echo the prompt after "You said:
 * ". The class shares one backend and publishes its URL as a system property before any test runs.
 * Each test signs in and gets a new view model from DependencyProvider. `until` moves the main
 * looper's clock forward while it polls, and on a timeout reports the messages, error, failed
 * message and loading flag. One test builds ChatRepository2 by hand around a recording proxy of
 * the relay to inspect the exact history each turn sends.
 */
package app.chat4

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.navigation.DependencyProvider
import app.navigation.SingletonComponentImpl
import app.navigation.ViewModelComponentImpl
import com.ixrovio.rai.RAIApplication
import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.ChatModel
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.update
import com.ixrovio.rai.data.models.MessageEntity
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendStub
import app.assistant.ToolRegistry
import app.billing.MemoryManager
import app.chat.MessageDao
import app.chat2.ChatRepository2
import app.chat2.ChatSettingsRepository
import app.chat2.CloudHistoryRepository
import app.chat2.ConversationRepository
import com.ixrovio.rai.data.models.ChatRequest
import com.ixrovio.rai.data.remote.RelayApiService
import java.lang.reflect.Proxy
import app.speech.DeviceInfoCollector
import app.speech.ActivityRecognitionManager
import app.embedding2.RagService
import app.embedding2.EmailEmbeddingService
import app.embedding2.LocalLlmService
import app.billing.TokenLimitManager
import app.chat2.AuthRepository
import testing.backendRetrofit
import testing.hostApp
import testing.signIn

/** The chat view model of the app's graph: what a send lets through, and which turn a regenerate answers again. */
@RunWith(RobolectricTestRunner::class)
class ChatRulesTest {
    companion object {
        lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun server() {
            backend = BackendStub.start(0)
            // Set once, before @Before runs hostApp() for each test.
            System.setProperty("rai.server.url", backend.baseUrl())
        }

        @JvmStatic @AfterClass fun stop() = backend.stop()
    }

    private lateinit var vm: ChatViewModel2

    @Before fun signedIn() {
        hostApp()
        val app = ApplicationProvider.getApplicationContext<RAIApplication>()
        val graph = app.generatedComponent() as SingletonComponentImpl
        // The graph's own token store is the one signed into, so the view model built from the
        // same graph sends with these tokens.
        val tokens = graph.primaryProvidedValue
        runBlocking { signIn(backend, backendRetrofit(backend, tokens), tokens, "rules@example.com") }
        vm = DependencyProvider<ChatViewModel2>(graph, ViewModelComponentImpl(graph, null, SavedStateHandle()), 1).get()
    }

    private fun until(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!what() && System.currentTimeMillis() < deadline) {
            // The clock moves too, so the streamed reply's timed flushes reach the screen state.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
        // On a timeout, what the chat holds then (a send that never failed, or one still loading).
        assertTrue(vm.uiStateFlow.value.let { "${contents()} error=${it.error} failed=${it.lastFailedMessage} loading=${it.isLoading}" }, what())
    }

    private fun contents() = vm.uiStateFlow.value.messages.map { it.content }

    /** The stream has ended: a regenerate while it loads is ignored. */
    private fun ended() = vm.uiStateFlow.value.run { !isLoading && !isStreaming }

    @Test
    fun theSendGateHoldsBackBlankTextAndWhatImagesCannotUse() {
        // Whitespace-only text is refused: sendMessage returns false.
        assertFalse(vm.sendMessage("   "))
        vm.uiState.update { it.copy(composerMode = "image") }
        // In image mode an attached photo is refused with a notice, and no conversation is created
        // (conversationId stays null).
        assertFalse(vm.sendMessage("a cat", attachments = listOf(Attachment.image("data:image/png;base64,AA=="))))
        assertTrue(vm.uiStateFlow.value.notice!!.startsWith("Create an image can't use attached photos"))
        assertNull(vm.uiStateFlow.value.conversationId)

        // The mode goes back to chat and the notice is cleared, so the plain send that follows is
        // accepted.
        vm.uiState.update { it.copy(composerMode = "chat", notice = null) }
        assertTrue(vm.sendMessage("hello"))
        until { contents() == listOf("hello", "You said: hello") }
    }

    @Test
    fun aSendWithACompareModelStreamsThatModelsAnswerBesideTheReply() {
        // With a compare model set, its answer streams into compareText beside the normal reply,
        // and compareDone marks its end.
        vm.uiState.update { it.copy(compareModel = ChatModel.GROK) }
        vm.sendMessage("hello")
        until { contents() == listOf("hello", "You said: hello") && vm.uiStateFlow.value.compareDone }
        assertEquals("You said: hello", vm.uiStateFlow.value.compareText)
    }

    @Test
    fun regenerateAnswersTheNearestUserMessageAgainAndDropsTheTurnsAfterIt() {
        vm.sendMessage("A")
        until { contents() == listOf("A", "You said: A") }
        vm.sendMessage("B")
        until { contents() == listOf("A", "You said: A", "B", "You said: B") && ended() }
        // Indices are 0 "A", 1 its reply, 2 "B", 3 its reply. The ids are kept to tell a new reply
        // from the old one.
        val messages = vm.uiStateFlow.value.messages

        // A user message is not a reply: nothing happens.
        vm.regenerateResponse(messages[2].id, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, vm.uiStateFlow.value.messages.size)

        // Regenerating the reply at index 1 drops "B" and its reply and answers "A" again. The new
        // id shows a fresh message took the old one's place.
        vm.regenerateResponse(messages[1].id, null)
        until { contents() == listOf("A", "You said: A") && vm.uiStateFlow.value.messages[1].id != messages[1].id }
    }

    @Test
    fun retryFromAMessageSendsItAgainWithItsAttachments() {
        // The echo's "[1 image attached]" shows the attachment reached the relay.
        vm.sendMessage("look", attachments = listOf(Attachment.image("data:image/png;base64,AA==")))
        until { contents() == listOf("look", "You said: look [1 image attached]") }
        val first = vm.uiStateFlow.value.messages[0]
        // Retrying from the reply resends through the callback. The count stays two and the user
        // message gets a new id.
        vm.retryFrom(vm.uiStateFlow.value.messages[1]) { vm.sendMessage(it) }
        until { contents() == listOf("look", "You said: look [1 image attached]") && vm.uiStateFlow.value.messages[0].id != first.id }
    }

    @Test
    fun stoppingEndsTheReplyAndKeepsWhatHadStreamed() {
        // 300 words keep the stream going long enough to stop it partway. Waiting for "w5 " makes
        // sure some text streamed first.
        vm.sendMessage((0 until 300).joinToString(" ") { "w$it" })
        until { vm.uiStateFlow.value.streamingMessage.orEmpty().contains("w5 ") }
        vm.stopGeneration()
        // isStreaming is already false the moment stopGeneration returns.
        assertFalse(vm.uiStateFlow.value.isStreaming)
        until { contents().size == 2 }
        // The kept reply has the echo's start but never reached the last word, w299.
        assertTrue(contents()[1].startsWith("You said: w0 ") && "w299" !in contents()[1])
    }

    @Test
    fun aTurnSentWholeOrRegeneratedCarriesTheEarlierTurnsOnceInTheirOrder() = runBlocking {
        // The relay of the app's graph, recording what each whole (not streamed) turn sends.
        val graph = ApplicationProvider.getApplicationContext<RAIApplication>().generatedComponent() as SingletonComponentImpl
        // Every call is forwarded to the graph's relay. Only chat and chatStream calls have their
        // ChatRequest recorded.
        val relay = graph.provider19.get() as RelayApiService
        var sent: ChatRequest? = null
        val recording = Proxy.newProxyInstance(relay.javaClass.classLoader, arrayOf(RelayApiService::class.java)) { _, method, args ->
            if (method.name == "chat" || method.name == "chatStream") sent = args[0] as ChatRequest
            // args is null for a method without parameters, so an empty array is spread instead.
            method.invoke(relay, *(args ?: arrayOf()))
        } as RelayApiService
        // All other dependencies come from the graph; only the relay is swapped for the recording
        // proxy.
        val repository = ChatRepository2(recording, graph.providerH.get() as MessageDao, graph.providerM.get() as DeviceInfoCollector,
            graph.providerK.get() as ActivityRecognitionManager, graph.provider14.get() as ChatSettingsRepository,
            graph.providerY.get() as ConversationRepository, graph.providerZ.get() as RagService, graph.providerA0.get() as EmailEmbeddingService,
            graph.providerB0.get() as ToolRegistry, graph.provider15.get() as LocalLlmService, graph.providerC0.get() as TokenLimitManager,
            graph.providerI.get() as CloudHistoryRepository, graph.providerD0.get() as MemoryManager, graph.providerX.get() as AuthRepository)
        // getOrThrow fails the test on any failed turn. After the third send, the recorded request
        // holds the four earlier messages and then "three", each once and in order.
        for ((i, text) in listOf("one", "two", "three").withIndex()) repository.sendMessage(text, "c1", i == 0, false, emptyList(), null).getOrThrow()
        assertEquals(listOf("one", "You said: one", "two", "You said: two", "three"),
            sent!!.messages.filter { it.role != "system" }.map { it.content.toString() })
        // A regenerated (or retried) turn streams again the prompt that is stored already: it goes once, at the end.
        val dao = graph.providerH.get() as MessageDao
        // The prompt is stored first, as a regenerate would find it. With regenerate = true it is
        // sent once, at the end, after "three" and its reply.
        dao.insertMessage(MessageEntity(role = "user", content = "four", conversationId = "c1"))
        repository.streamMessage("four", "c1", null, false, emptyList(), null, regenerate = true).toList()
        assertEquals(listOf("three", "You said: three", "four"),
            sent!!.messages.filter { it.role != "system" }.map { it.content.toString() }.takeLast(3))
    }

    @Test
    fun aRelayFailureShowsItsErrorAndRetrySendsThePromptAgain() {
        // A streamed send is a POST: the client retries it once on 503, so two failures fail the turn.
        backend.failRelay(2)
        vm.sendMessage("hello")
        until { vm.uiStateFlow.value.lastFailedMessage == "hello" }
        assertEquals("RAI is restarting. Please try again in a moment.", vm.uiStateFlow.value.error)
        // After this action the failed prompt is answered and the error clears.
        ChatActions(vm, 6)()
        until { contents() == listOf("hello", "You said: hello") && vm.uiStateFlow.value.error == null && ended() }
        // A regenerate with RAI Free before its usage policy is acknowledged: the relay refuses, and the app says where to accept it.
        vm.regenerateWith(vm.uiStateFlow.value.messages[1], "rai-free")
        until { vm.uiStateFlow.value.error == "Acknowledge RAI Free in the model picker first." }
    }
}
