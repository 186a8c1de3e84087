package app.project

import testing.BareHostApplication
import android.content.Context
import android.os.Looper
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.billing.MemoryManager
import app.chat.ChatRepository
import app.chat.ChatStore
import app.chat.ConversationRepository
import app.chat2.ChatSettingsRepository
import app.chat2.CloudHistoryRepository
import app.chat2.ProjectRepository
import app.chat2.ProjectStatus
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendStub
import standin.AndroidKeyStoreProvider
import testing.backendRetrofit
import testing.signIn
import java.io.File

/** Projects through their view models: create, rename, and a chat moved into the project. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class ProjectViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = BackendStub.start(0)

    @After
    fun stop() = backend.stop()

    /** Runs the main looper until [done] holds. */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        } while (!done() && System.currentTimeMillis() < deadline)
        assertTrue("not settled", done())
    }

    /** The project repository on the stand-in, signed in with the chat key set up, and the local chat store. */
    private fun projects(): Pair<ProjectRepository, ConversationRepository> {
        AndroidKeyStoreProvider.install()
        val tokens = SecureAuthStore(context)
        val retrofit = backendRetrofit(backend, tokens)
        val web = retrofit.create(WebApiService::class.java)
        val keys = E2EKeyManager(context)
        val settings = ChatSettingsRepository(context)
        val store = ChatStore(context, keys, tokens, Lazy { Room.inMemoryDatabaseBuilder(context, RAIDatabase::class.java).build() })
        val conversations = ConversationRepository(store)
        val messages = ChatRepository(store)
        val cloud = CloudHistoryRepository(web, keys, tokens, settings, conversations, messages)
        val memory = MemoryManager(web, retrofit.create(RelayApiService::class.java), keys, settings, conversations, messages)
        val repo = ProjectRepository(web, keys, cloud, conversations, memory)
        runBlocking {
            signIn(backend, retrofit, tokens)
            cloud.setUpEncryption("correct horse battery").getOrThrow()
        }
        return repo to conversations
    }

    @Test
    fun createRenameAndMoveAChat() {
        val (repo, conversations) = projects()
        runBlocking { conversations.insertConversation(ConversationEntity("c1", "Packing list")) }

        // Create: no project id, so the editor starts empty and the save reports a new id.
        val create = ProjectViewModel(SavedStateHandle(), repo, context)
        var saved: Pair<String, Boolean>? = null
        create.save("Summer trip", create.uiState.value.copy(instructions = "Keep answers short"), { id, isNew -> saved = id to isNew })
        settle { saved != null }
        val (id, isNew) = saved!!
        assertTrue(isNew)

        // Rename: the editor opens the stored project once the history is READY, then saves only the name.
        val edit = ProjectViewModel(SavedStateHandle(mapOf("projectId" to id)), repo, context)
        settle { edit.projectStatus.value == ProjectStatus.READY && edit.uiState.value.name == "Summer trip" }
        assertEquals("Keep answers short", edit.uiState.value.instructions)
        var renamed: Pair<String, Boolean>? = null
        edit.save("Autumn trip", edit.uiState.value, { i, n -> renamed = i to n })
        settle { renamed != null }
        assertEquals(id to false, renamed)
        assertEquals("Autumn trip", runBlocking { repo.getProject(id).draft.name })

        // Move: the list loads when READY, and the moved chat counts toward the project.
        val move = MoveViewModel(repo)
        settle { move.uiState.value.loaded }
        val target: ProjectSummary = move.uiState.value.projects.single()
        var moved = false
        move.moveConversation(runBlocking { conversations.getConversation("c1")!! }, target) { moved = true }
        settle { moved }
        assertEquals("Moved to Autumn trip", move.uiState.value.notice)
        assertEquals(1, move.uiState.value.projects.single().conversationCount)
        assertEquals(id, runBlocking { conversations.getConversation("c1")!!.projectId })
    }

    /** A project whose name is empty once trimmed is not saved, and the form asks for a name. */
    @Test
    fun emptyNameIsNotSaved() {
        val (repo, _) = projects()
        val editor = ProjectViewModel(SavedStateHandle(), repo, context)
        editor.updateName("   ")
        editor.updateInstructions("Answer in French")
        var saved: String? = null
        editor.save { saved = it }
        settle { !editor.uiState.value.saving }
        assertEquals(null, saved)
        assertEquals("Give the project a name.", editor.uiState.value.error)
        assertEquals(emptyList<ProjectSummary>(), runBlocking { repo.listProjects() })
    }

    /** A project holds at most 10 files and 400,000 characters; a file over 80,000 characters is cut to that and marked. */
    @Test
    fun fileLimits() {
        val (repo, _) = projects()
        // Picked files stand outside the app's cache, whose loose files the chat store deletes as it opens.
        fun file(name: String, chars: Int) = Uri.fromFile(File(context.filesDir, name).apply { writeText("x".repeat(chars)) })

        val many = ProjectViewModel(SavedStateHandle(), repo, context)
        many.addFiles((1..11).map { file("note$it.txt", 10) })
        settle { many.uiState.value.notice != null }
        assertEquals(10, many.uiState.value.files.size)
        assertEquals("Up to 10 files per project.", many.uiState.value.notice)

        val large = ProjectViewModel(SavedStateHandle(), repo, context)
        large.addFiles((1..6).map { file("book$it.txt", 90_000) })
        settle { large.uiState.value.notice != null }
        assertEquals(List(5) { 80_000 }, large.uiState.value.files.map { it.chars })
        assertTrue(large.uiState.value.files.all { it.truncated })
        assertEquals("Project file limit reached.", large.uiState.value.notice)

        // A file with nothing to read is told, not added (the read's failure comes back as its result).
        val empty = ProjectViewModel(SavedStateHandle(), repo, context)
        empty.addFiles(listOf(file("empty.txt", 0)))
        settle { empty.uiState.value.notice != null }
        assertEquals(emptyList<Any>(), empty.uiState.value.files)
        assertEquals("empty.txt has no readable text.", empty.uiState.value.notice)
    }
}
