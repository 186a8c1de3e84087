/*
 * Exercises CloudHistoryRepository and the repositories built on it (ProjectRepository,
 * LibraryRepository, ConversationBranchRepository) against a BackendStub over a signed-in Retrofit
 * client. Before each test, signIn builds the shared token store, client, WebApiService,
 * E2EKeyManager and settings. Each test then makes one or more Local stores, each with its own
 * in-memory Room database, so a second Local acts like a fresh device on the same account and key
 * manager. Encryption is set up with a passphrase before syncing. The assertions read the server's
 * copy straight through WebApiService to check that titles, bodies and blobs arrive with the "v1:"
 * prefix.
 */
package app.chat2

import testing.BareHostApplication
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.billing.MemoryManager
import app.chat.ChatRepository
import app.chat.ChatStore
import app.chat.ConversationRepository
import app.security.E2EKeyManager
import app.security.SecureAuthStore
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.data.models.ConversationEntity
import com.ixrovio.rai.data.models.MessageEntity
import com.ixrovio.rai.data.remote.AuthApiService
import com.ixrovio.rai.data.remote.RelayApiService
import com.ixrovio.rai.data.remote.ScheduleBody
import com.ixrovio.rai.data.remote.ScheduledApiService
import com.ixrovio.rai.data.remote.ScheduledTaskRequest
import com.ixrovio.rai.data.remote.WebApiService
import dagger.Lazy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import server.BackendStub
import testing.backendRetrofit
import testing.signIn
import standin.AndroidKeyStoreProvider

/** Encrypted chat history and projects against the backend stand-in, with the local chat store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class CloudHistoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * JUnit builds a new instance per test, so each test gets its own server on a fresh port,
     * which stop() shuts down afterwards.
     */
    private val backend = BackendStub.start(0)
    private lateinit var tokens: SecureAuthStore
    private lateinit var retrofit: Retrofit
    private lateinit var web: WebApiService
    private lateinit var keys: E2EKeyManager
    private lateinit var settings: ChatSettingsRepository

    @Before
    fun signIn() = runBlocking {
        AndroidKeyStoreProvider.install()
        tokens = SecureAuthStore(context)
        retrofit = backendRetrofit(backend, tokens)
        // This resolves to the imported testing.signIn helper, since its four arguments do not
        // match this no-argument method.
        signIn(backend, retrofit, tokens)
        web = retrofit.create(WebApiService::class.java)
        keys = E2EKeyManager(context)
        settings = ChatSettingsRepository(context)
    }

    @After
    fun stop() = backend.stop()

    /** A local chat store as a device has it, with the two DAO façades. */
    private class Local(context: Context, keys: E2EKeyManager, tokens: SecureAuthStore) {
        // Each Local gets an in-memory database that starts empty; the Lazy defers building it
        // until get() is called.
        val store = ChatStore(context, keys, tokens, Lazy { Room.inMemoryDatabaseBuilder(context, RAIDatabase::class.java).build() })
        val conversations = ConversationRepository(store)
        val messages = ChatRepository(store)
    }

    /**
     * Every repository made here shares the test's client, key manager, tokens and settings; only
     * the local façades differ.
     */
    private fun cloud(local: Local) = CloudHistoryRepository(web, keys, tokens, settings, local.conversations, local.messages)

    @Test
    fun historyIsSealedInTheCloudAndReadableOnAFreshStoreAfterUnlock() = runBlocking {
        val first = Local(context, keys, tokens)
        val cloud = cloud(first)
        val recoveryKey = cloud.setUpEncryption("correct horse battery").getOrThrow()
        // The recovery key comes back as sixteen groups joined by hyphens.
        assertEquals(16, recoveryKey.split("-").size)
        assertEquals(SingletonD.INSTANCE, cloud.encryptionStateFlow.value)
        assertEquals(ProjectStatus.READY, cloud.combinedState.first())

        first.conversations.insertConversation(ConversationEntity("c1", "New chat"))
        first.messages.insertMessage(MessageEntity(role = "user", content = "Where should we camp tonight?", conversationId = "c1", timestamp = 1000))
        first.messages.insertMessage(MessageEntity(role = "assistant", content = "By the lake, out of the wind.", conversationId = "c1", timestamp = 2000))
        cloud.syncConversations()

        // The server holds only sealed text.
        val remote = web.listConversations().conversations.single()
        val remoteMessages = web.getConversation(remote.id).conversation.messages.orEmpty()
        assertEquals(listOf("user", "assistant"), remoteMessages.map { it.role })
        // The title and both message bodies are held on the server with the "v1:" prefix, while
        // the local row below keeps plain text.
        assertTrue((remoteMessages.map { it.content } + remote.title).all { it.startsWith("v1:") })
        val pushed = first.conversations.getConversation("c1")!!
        assertEquals(remote.id, pushed.cloudId)
        // After the sync the local title is the first user message, not the "New chat" the row was
        // inserted with.
        assertEquals("Where should we camp tonight?", pushed.title)
        // No message-level cloud ids are kept for c1 after the push.
        assertTrue(first.messages.getCloudIdsByConversation("c1").isEmpty())

        // The key leaves memory; a fresh store and repository see the history locked.
        cloud.clearSession()
        val fresh = Local(context, keys, tokens)
        val reader = cloud(fresh)
        reader.refreshIfStale()
        assertTrue(reader.encryptionStateFlow.value is Locked)
        // While locked, decryptContent does not throw on sealed text; it returns the "🔒 Encrypted"
        // placeholder.
        assertEquals("🔒 Encrypted", reader.decryptContent(remote.title))
        // A wrong passphrase gives a failed Result with this message, and the correct unlock just
        // after still succeeds.
        assertEquals("Wrong passphrase", reader.unlockWithPassphrase("not the passphrase").exceptionOrNull()?.message)

        reader.unlockWithPassphrase("correct horse battery").getOrThrow()
        reader.syncConversations()
        // The fresh store had no row for this chat; the sync creates one that findConversation
        // finds by its cloud id, with a local id of its own.
        val pulled = fresh.conversations.findConversation(remote.id)!!
        // Only after this pull are the title and both messages readable in plain text, in the
        // order they were sent.
        reader.pullConversation2(pulled.id, false)
        assertEquals("Where should we camp tonight?", fresh.conversations.getConversation(pulled.id)!!.title)
        assertEquals(
            listOf("Where should we camp tonight?", "By the lake, out of the wind."),
            fresh.messages.observeMessagesByConversation(pulled.id).first().map { it.content },
        )
    }

    @Test
    fun theNextAccountOnThePhoneGetsItsOwnSealedDeliveryKey() = runBlocking {
        val cloud = cloud(Local(context, keys, tokens))
        cloud.setUpEncryption("correct horse battery").getOrThrow()
        assertTrue(web.getEncryption().sealPublicKey != null)
        // Ada signs out (the sign-out's reset wipes the lock's keys) and Bob signs in on the same phone and sets up his lock
        keys.prefs.edit().clear().commit()
        keys.dekFlow.value = null
        signIn(backend, retrofit, tokens, "bob@example.com")
        // After each account switch, the server's encryption state is refreshed for the new
        // account before setting up or unlocking.
        cloud.refreshIfStale()
        cloud.setUpEncryption("bob's own passphrase").getOrThrow()
        assertTrue(web.getEncryption().sealPublicKey != null)
        // Bob signs out and Ada, whose lock is set up, signs in again: a task's result, sealed to her key, opens with it.
        keys.prefs.edit().clear().commit()
        keys.dekFlow.value = null
        signIn(backend, retrofit, tokens, "ada@example.com")
        cloud.refreshIfStale()
        cloud.unlockWithPassphrase("correct horse battery").getOrThrow()
        val tasks = retrofit.create(ScheduledApiService::class.java)
        val task = tasks.createScheduled(ScheduledTaskRequest("Morning news", "Three headlines, please",
            ScheduleBody("daily", 7, 30, 1, "UTC", "any", 540, 1020, 127), null, true, "inapp"))
        web.runScheduled(task.task!!.id)
        // runScheduled makes the server create the task's conversation; its title opens with Ada's
        // unlocked key, not with the one Bob set up after hers.
        assertEquals("Morning news", cloud.decryptContent(web.listConversations().conversations.single().title))
    }

    @Test
    fun theSaveChatHistoryChoiceIsReadBackFromTheAccount() = runBlocking {
        // getOrThrow fails the test here if the server rejects the save.
        cloud(Local(context, keys, tokens)).setSaveChatHistory(false).getOrThrow()
        // The app starts again: the choice comes from the server with the encryption state.
        val restarted = cloud(Local(context, keys, tokens))
        restarted.refreshIfStale()
        // The restarted repository shows the stored false choice through biometricReadyFlow only
        // after refreshIfStale.
        assertFalse(restarted.biometricReadyFlow.value)
    }

    @Test
    fun aProjectIsSavedSealedAndTakesAConversation() = runBlocking {
        val local = Local(context, keys, tokens)
        val cloud = cloud(local)
        cloud.setUpEncryption("correct horse battery").getOrThrow()
        local.conversations.insertConversation(ConversationEntity("c2", "Packing list"))
        local.messages.insertMessage(MessageEntity(role = "user", content = "What do I pack for two nights?", conversationId = "c2"))
        cloud.syncConversations()
        // The !! fails the test if the sync gave the chat no cloud id; that id is used below to
        // read the server copy.
        val cloudId = local.conversations.getConversation("c2")!!.cloudId!!

        val relay = retrofit.create(RelayApiService::class.java)
        val memory = MemoryManager(web, relay, keys, settings, local.conversations, local.messages)
        // ProjectRepository is given the cloud repository and a MemoryManager built on the same
        // local façades.
        val projects = ProjectRepository(web, keys, cloud, local.conversations, memory)
        assertEquals(true, projects.projectsVisible.first())

        // With both leading arguments null, saveProject returns an id the server knows, since
        // getProject reads it back.
        val id = projects.saveProject(null, null, ProjectDraft("Summer trip", "Keep answers short", emptyList()))
        assertTrue(web.getProject(id).project.name!!.startsWith("v1:"))
        projects.moveConversationToProject("c2", id)

        assertEquals(id, local.conversations.getConversation("c2")!!.projectId)
        assertEquals(id, web.getConversation(cloudId).conversation.projectId)
        // listProjects shows the decrypted name and a count of one, the chat just moved in.
        assertEquals(listOf("Summer trip" to 1), projects.listProjects().map { it.name to it.conversationCount })
        val opened = projects.getProject(id)
        assertEquals(ProjectDraft("Summer trip", "Keep answers short", emptyList()), opened.draft)
        // unreadable stays false because the draft decrypts with the unlocked key.
        assertFalse(opened.unreadable)
    }

    @Test
    fun theLibraryIndexIsStoredSealedAndReadBack() = runBlocking {
        val local = Local(context, keys, tokens)
        val cloud = cloud(local)
        cloud.setUpEncryption("correct horse battery").getOrThrow()
        val library = LibraryRepository(web, keys, cloud, local.conversations, local.messages)
        library.loadLibrary()
        library.updateLibraryIndex { it.copy(names = mapOf("k1" to "Receipt")) }.getOrThrow()
        // The index is held on the server as the "library" blob, sealed with the "v1:" prefix.
        assertTrue(web.getBlob("library").blob!!.startsWith("v1:"))

        // A second LibraryRepository starts with no state of its own, so the names it shows come
        // from the server blob.
        val again = LibraryRepository(web, keys, cloud, local.conversations, local.messages)
        again.loadLibrary()
        assertEquals(mapOf("k1" to "Receipt"), again.libraryFlow.value.index!!.names)
        assertFalse(again.libraryFlow.value.readonly)
    }

    @Test
    fun aBranchCopiesUpToAMessageAndTruncateRemovesFromIt() = runBlocking {
        val local = Local(context, keys, tokens)
        val cloud = cloud(local)
        val branches = ConversationBranchRepository(local.messages, local.conversations, cloud, settings)
        local.conversations.insertConversation(ConversationEntity("c3", "Recipes"))
        val ask = local.messages.insertMessage(MessageEntity(role = "user", content = "Soup for four?\nSomething warm", conversationId = "c3", timestamp = 1000))
        val answer = local.messages.insertMessage(MessageEntity(role = "assistant", content = "Lentil soup.", conversationId = "c3", timestamp = 2000))
        local.messages.insertMessage(MessageEntity(role = "user", content = "Without onions?", conversationId = "c3", timestamp = 3000))

        val branchId = branches.branchConversation(answer, "c3")!!
        // The branch title is the first line of the first message, "Soup for four?", with "
        // (branch)" appended.
        assertEquals("Soup for four? (branch)", local.conversations.getConversation(branchId)!!.title)
        assertEquals(listOf("Soup for four?\nSomething warm", "Lentil soup."),
            local.messages.observeMessagesByConversation(branchId).first().map { it.content })

        // deleteMessageAndTruncate returns the deleted message and removes it and every later one,
        // leaving only the question.
        assertEquals("Lentil soup.", branches.deleteMessageAndTruncate(answer, "c3")?.content)
        assertEquals(listOf(ask), local.messages.observeMessagesByConversation("c3").first().map { it.id })
    }
}
