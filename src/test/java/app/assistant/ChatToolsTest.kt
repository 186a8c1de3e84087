package app.assistant

import android.os.Environment
import androidx.datastore.preferences.core.edit
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.chat2.ChatSettingsRepository
import app.chat2.CommandParser
import app.chat2.ChatRepository2
import app.data.email.EmailDaoCallable
import app.navigation.SingletonComponentImpl
import app.security.SecureAuthStore
import com.ixrovio.rai.RAIApplication
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.data.local.entity.EmailEntity
import com.ixrovio.rai.data.remote.WebApiService
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowStatFs
import server.BackendStub
import testing.backendRetrofit
import testing.hostApp
import testing.signIn

/** Job 4: the chat's turn runs the tools the question names on the phone's data, and the relay's answer carries it. */
@RunWith(RobolectricTestRunner::class)
class ChatToolsTest {
    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun server() {
            backend = BackendStub.start(0)
            System.setProperty("rai.server.url", backend.baseUrl())
        }

        @JvmStatic @AfterClass fun stop() = backend.stop()
    }

    @Before fun host() = hostApp()

    @Test
    fun toolDataFromThePhoneReachesTheReply() {
        val app = ApplicationProvider.getApplicationContext<RAIApplication>()
        val graph = app.generatedComponent() as SingletonComponentImpl
        val tokens = graph.provider5.get() as SecureAuthStore
        runBlocking { signIn(backend, backendRetrofit(backend, tokens), tokens) }
        val chat = graph.providerE0.get() as ChatRepository2
        // the chat screen's streamed turn
        fun ask(question: String) = runBlocking { chat.streamChat(question, null, true, emptyList(), null, false).toList().joinToString("") }

        val device = ask("what is my battery and storage")
        assertTrue(device, "level_percent: 76" in device && "\"total_gb\":\"64.00\"" in device)
        val contact = ask("what is the phone number of ann")
        assertTrue(contact, "+1 555-010-1234" in contact && "John Smith" !in contact)
        val texts = ask("show my latest text messages")
        assertTrue(texts, texts.indexOf("Running late") in 0 until texts.indexOf("Lunch on Friday?"))
        // The on-device model gets the texts as the prompt's data line: how many, then the newest with sender and time
        val found = runBlocking { ToolExecution(graph.providerB0.get() as ToolRegistry, "messages_info", false, emptyMap()).execute() }
        val prompt = runBlocking { chat.buildChatMessages(emptyList(), mapOf("messages_info" to found), "show my texts", null) }
            .joinToString("\n") { it.content.toString() }
        assertTrue(prompt, Regex("Found \\d+ messages\\. \\[[^\\]]+\\] John Smith: Running late").containsMatchIn(prompt))
        // A name no contact has: the prompt names the search and the tool's note that all contacts follow
        val none = runBlocking { ToolExecution(graph.providerB0.get() as ToolRegistry, "contacts_info", false, mapOf("query" to "Zed")).execute() }
        val contacts = runBlocking { chat.buildChatMessages(emptyList(), mapOf("contacts_info" to none), "call zed", null) }
            .joinToString("\n") { it.content.toString() }
        assertTrue(contacts, "matching 'Zed'. No exact matches found for 'Zed'. Showing all contacts instead." in contacts)
        val mail = ask("show my latest emails")
        assertTrue(mail, "=== gmail_summaries ===" in mail && "Gmail sync may not be configured" in mail)
        // A "what …?" question about the inbox as a whole is a summary too, not a search
        val latest = ask("what's the latest in my inbox?")
        assertTrue(latest, "=== gmail_summaries ===" in latest)
        // A search for one sender's mail takes the sender from the words
        val search = ask("find my emails from ann")
        assertTrue(search, "No emails found matching \\u0027ann\\u0027" in search)
        // The on-device model gets the Gmail summary's unread count and readable dates
        val db = Room.inMemoryDatabaseBuilder(app, RAIDatabase::class.java).allowMainThreadQueries().build()
        db.runInTransaction(EmailDaoCallable(db.emailDao(), EmailEntity("m1", "t1", "ann@example.com", "Plan",
            System.currentTimeMillis(), "Step one.", null, null, null, null, null, true, false, 0, 0, null), 0))
        val inbox = runBlocking { GmailSummaryTool(app, db.emailDao()).execute(emptyMap()) }
        val summary = runBlocking { chat.buildChatMessages(emptyList(), mapOf("gmail_summaries" to inbox), "my emails", null) }
            .joinToString("\n") { it.content.toString() }
        assertTrue(summary, Regex("Found 1 email \\(1 unread in the inbox\\)\\. - \"Plan\" from ann@example.com \\(unread, 20\\d\\d-").containsMatchIn(summary))
        // The composer's web-search switch goes with the streamed turn (the default model can search): the relay counts
        // the search.
        val settings = graph.provider14.get() as ChatSettingsRepository
        val web = backendRetrofit(backend, tokens).create(WebApiService::class.java)
        val before = runBlocking { settings.setWebSearch(true); web.usageSummary().webSearches.used }
        ask("hello")
        assertEquals(before + 1, runBlocking { web.usageSummary().webSearches.used })
    }

    @Test
    fun aToolRunsOnlyWhenKnownSwitchedOnAndAvailableAndRepeatsWithinAMinuteFromCache() = runBlocking {
        val graph = ApplicationProvider.getApplicationContext<RAIApplication>().generatedComponent() as SingletonComponentImpl
        val registry = graph.providerB0.get() as ToolRegistry
        fun run(name: String, args: Map<String, Any?> = emptyMap(), cacheable: Boolean = false) =
            runBlocking { ToolExecution(registry, name, cacheable, args).execute() }

        assertEquals(ErrorResult("Tool not found: calendar"), run("calendar"))
        // no Gmail account on this phone
        assertTrue(run("send_email") is NotAvailableResult)
        (graph.provider14.get() as ChatSettingsRepository).dataStore.edit { it[CommandParser.TOOL_BATTERY_ENABLED] = false }
        assertEquals("disabled", (run("battery_info") as SuccessResult).data["status"])

        fun totalGb(outcome: ToolOutcome) = ((outcome as SuccessResult).data["internal"] as Map<*, *>)["total_gb"]
        assertEquals("64.00", totalGb(run("storage_info", cacheable = true)))
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8_388_608, 0, 0)
        assertEquals("64.00", totalGb(run("storage_info", cacheable = true)))
        assertEquals("32.00", totalGb(run("storage_info")))
    }
}
