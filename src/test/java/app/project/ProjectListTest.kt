/*
 * Runs the project list's view model against a local backend: a project made from a chat, the chat
 * moved out again, the project deleted, then a project saved by another repository picked up on
 * refresh. The test first builds the whole chain by hand: token store, Retrofit, key manager,
 * in-memory Room store, conversation and message repositories, cloud history, memory, and finally
 * ProjectRepository. It then signs in and sets up encryption before the view model exists. Each
 * asynchronous step is awaited with settle, which pumps Robolectric's main looper. Every later
 * step reuses the chat "c1" and the project created from it, so the steps must run in this order.
 */
package app.project

import testing.BareHostApplication
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.billing.MemoryManager
import app.chat.ChatRepository
import app.chat.ChatStore
import app.chat.ConversationRepository
import app.chat2.ChatSettingsRepository
import app.chat2.CloudHistoryRepository
import app.chat2.ProjectDraft
import app.chat2.ProjectRepository
import app.chat2.ProjectSummary
import app.security.E2EKeyManager
import app.security.SecureAuthStore
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.data.models.ConversationEntity
import com.ixrovio.rai.data.remote.RelayApiService
import com.ixrovio.rai.data.remote.WebApiService
import dagger.Lazy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendStub
import standin.AndroidKeyStoreProvider
import testing.backendRetrofit
import testing.signIn

/** The project list (ConversationViewModel): a new project made from a chat, the chat moved out again from the move dialog, then deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class ProjectListTest {
    /**
     * Robolectric's application context, shared by every store and repository built in the test.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A fresh backend per test instance, stopped again in stop.
     */
    private val backend = BackendStub.start(0)

    /**
     * Needed only for the step that renders ConversationMoveDialog with setContent.
     */
    @get:Rule
    val compose = createComposeRule()

    @After
    fun stop() = backend.stop()

    /**
     * Alternates idling the main looper with 20 ms sleeps so work on other threads can post its
     * results, for up to 20 seconds.
     */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        do {
            // The paused Robolectric looper runs queued main-thread tasks only when idled, so view
            // model updates would not land without this.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < deadline)
        // Checked once more after the loop, so a timeout fails here with "not settled" rather than
        // in a later, less clear assertion.
        assertTrue("not settled", done())
    }

    @Test
    fun createFromChatThenDelete() {
        // Installed before any of the security objects below are constructed.
        AndroidKeyStoreProvider.install()
        val tokens = SecureAuthStore(context)
        val retrofit = backendRetrofit(backend, tokens)
        val web = retrofit.create(WebApiService::class.java)
        val keys = E2EKeyManager(context)
        val settings = ChatSettingsRepository(context)
        // The Lazy defers building the in-memory database until the store first asks for it, and
        // its data lasts only for this test.
        val store = ChatStore(context, keys, tokens, Lazy { Room.inMemoryDatabaseBuilder(context, RAIDatabase::class.java).build() })
        val conversations = ConversationRepository(store)
        val messages = ChatRepository(store)
        val cloud = CloudHistoryRepository(web, keys, tokens, settings, conversations, messages)
        val memory = MemoryManager(web, retrofit.create(RelayApiService::class.java), keys, settings, conversations, messages)
        val repo = ProjectRepository(web, keys, cloud, conversations, memory)
        // Sign-in, encryption setup and the local chat "c1" all come before the view model is
        // created, so its first load runs against a prepared account.
        runBlocking {
            signIn(backend, retrofit, tokens)
            cloud.setUpEncryption("correct horse battery").getOrThrow()
            conversations.insertConversation(ConversationEntity("c1", "Packing list"))
        }

        val list = ConversationViewModel(repo)
        // Waits for the first load, so the later actions start from a loaded list.
        settle { list.uiState.value.loaded }
        var created: ProjectSummary? = null
        // The chat is read back from the store, and the callback captures the new summary for the
        // later checks.
        list.createProjectAndMove("Summer trip", runBlocking { conversations.getConversation("c1")!! }) { created = it }
        settle { created != null }
        assertEquals("Moved to Summer trip", list.uiState.value.notice)
        // The count is the server's once changedFlow's reload lands (a chat that lives only here counts 0 there), so
        // the list is checked for the project alone.
        assertEquals(created!!.projectId, list.uiState.value.projects.single().projectId)
        // The local row must now carry the new project's id, not only the server's list.
        assertEquals(created!!.projectId, runBlocking { conversations.getConversation("c1")!!.projectId })

        // The sidebar's "Move to project…" dialog, for a chat in a project, moves it out.
        var closed = false
        // Read again because the earlier entity was loaded before the move and has no projectId,
        // and the dialog's "Remove from project" action is looked up by its text.
        val inProject = runBlocking { conversations.getConversation("c1")!! }
        // The dismiss callback sets closed, which is what settle waits for after the click.
        compose.setContent { ConversationMoveDialog(inProject, { closed = true }, viewModel = list) }
        compose.onNodeWithText("Remove from project").performClick()
        settle { closed }
        assertEquals(null, runBlocking { conversations.getConversation("c1")!!.projectId })

        var deleted = false
        // Deletes through the same view model so its notice and list can be checked.
        list.deleteProject(created!!) { deleted = true }
        settle { deleted }
        assertEquals("Project deleted", list.uiState.value.notice)
        // An empty list shows the deleted project was dropped locally and not reloaded from the
        // server.
        assertTrue(list.uiState.value.projects.isEmpty())

        // A project saved elsewhere (another device) is listed when the list is shown again.
        runBlocking { ProjectRepository(web, keys, cloud, conversations, memory).saveProject(null, null, ProjectDraft("Work", "", emptyList())) }
        // The second repository does not notify this view model, so "Work" can only appear through
        // this explicit refresh from the server.
        list.refreshProjects()
        // Requires exactly ["Work"], so the deleted project must stay gone after the reload.
        settle { list.uiState.value.projects.map { it.name } == listOf("Work") }
    }
}
