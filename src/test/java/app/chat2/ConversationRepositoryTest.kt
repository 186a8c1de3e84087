/*
 * Checks app.chat2.ConversationRepository, which sits over the app.chat conversation and message
 * façades, a VectorDatabase of message embeddings and CloudHistoryRepository. The single test
 * signs in against a BackendStub and sets up the chat lock. It then walks one chat through
 * creation, titling, sync, pin, archive and deletion. After each step it checks the local Room
 * rows, the vector search and the server's list. Cloud flag changes are checked through a polling
 * helper, since they do not finish inside the calls that start them.
 */
package app.chat2

import testing.BareHostApplication
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.chat.CachedFileEntry
import app.chat.ChatRepository
import app.chat.ChatStore
import app.chat.DatabaseLambda
import app.chat.EmbeddingStore
import app.chat.SimilarMessageSearch
import app.chat.VectorDatabase
import app.embedding.MaintenanceManager
import app.security.E2EKeyManager
import app.security.EncryptionManager
import app.security.SecureAuthStore
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.data.models.CloudConversation
import com.ixrovio.rai.data.models.MessageEntity
import com.ixrovio.rai.data.remote.AuthApiService
import com.ixrovio.rai.data.remote.WebApiService
import dagger.Lazy
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.BackendStub
import testing.backendRetrofit
import testing.signIn
import standin.AndroidKeyStoreProvider

/** The chat list's repository: new, temporary and deleted chats, locally, in the vector store and in the cloud. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class ConversationRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = BackendStub.start(0)

    @After fun stop() = backend.stop()

    @Test
    fun chatsAreCreatedAndDeletedWithTheirMessagesVectorsAndCloudCopy() = runBlocking {
        AndroidKeyStoreProvider.install()
        val tokens = SecureAuthStore(context)
        val retrofit = backendRetrofit(backend, tokens)
        signIn(backend, retrofit, tokens)
        val web = retrofit.create(WebApiService::class.java)
        val keys = E2EKeyManager(context)

        val store = ChatStore(context, keys, tokens, Lazy { Room.inMemoryDatabaseBuilder(context, RAIDatabase::class.java).build() })
        // Two classes share the name ConversationRepository: the fully qualified one is the local
        // façade over ChatStore, and the bare one, built below, is the class under test.
        val conversations = app.chat.ConversationRepository(store)
        val messages = ChatRepository(store)
        val cloud = CloudHistoryRepository(web, keys, tokens, ChatSettingsRepository(context), conversations, messages)
        cloud.setUpEncryption("correct horse battery").getOrThrow()
        // The Lazy body reads vectors, so it must not run before this assignment completes;
        // lateinit lets the lambda refer to it early.
        lateinit var vectors: VectorDatabase
        vectors = VectorDatabase(context, EncryptionManager(context), tokens, Lazy { MaintenanceManager(context, vectors) },
            { DatabaseLambda(3, store)() as CachedFileEntry })
        // The key provider passed in is the vector database's own.
        val chats = ConversationRepository(context, conversations, messages, vectors.keyProvider.get(), vectors, cloud, store)

        // A new chat takes the default title, a temporary chat is marked; clearing temporary chats keeps the other.
        val id = chats.createConversation("")
        assertEquals("New Conversation", conversations.getConversation(id)!!.title)
        val temporary = chats.createTemporaryConversation()
        assertTrue(conversations.getConversation(temporary)!!.temporary)
        // Only temporary chats go, as the next two assertions show.
        chats.deleteAllConversations()
        assertNull(conversations.getConversation(temporary))
        assertNotNull(conversations.getConversation(id))

        // The chat gets messages, their vectors and a cloud copy; the default title gives way to the question (split at its "?").
        messages.insertMessage(MessageEntity(role = "user", content = "Where does the ferry leave from?", conversationId = id, timestamp = 1000))
        val answer = messages.insertMessage(MessageEntity(role = "assistant", content = "Pier 3.", conversationId = id, timestamp = 2000))
        EmbeddingStore(vectors, answer, id, "Pier 3.", "assistant", 2000, null, floatArrayOf(1f, 0f)).store()
        // The same vector is stored for this chat's answer and for a row under "other-chat", so
        // the search after deletion shows which rows were removed.
        EmbeddingStore(vectors, 77, "other-chat", "Kept.", "assistant", 3000, null, floatArrayOf(1f, 0f)).store()
        chats.generateTitle(id)
        // The title is the question with its trailing "?" dropped.
        assertEquals("Where does the ferry leave from", conversations.getConversation(id)!!.title)
        cloud.syncConversations()
        val cloudId = conversations.getConversation(id)!!.cloudId!!
        assertEquals(listOf(cloudId), web.listConversations().conversations.map { it.id })

        // Pin, then archive, in the chat screen's steps: the local row first, then the cloud copy (pin, archive).
        chats.setConversationFlag(id, true)
        // updateLocalUnlock is the call that carries the pin to the cloud copy, which the polling
        // check below waits for.
        cloud.updateLocalUnlock(id, true)
        assertTrue(conversations.getConversation(id)!!.isPinned)
        assertTrue(remote(web, cloudId) { it.isPinned })
        // The archive time is set on the local row directly; setConversationFlag(false) then
        // unpins it.
        conversations.setArchivedAt(id, 5000)
        chats.setConversationFlag(id, false)
        cloud.updateLocalUnlock(id, record = true)
        assertEquals(5000L to false, conversations.getConversation(id)!!.let { it.archivedAt to it.isPinned })
        assertTrue(remote(web, cloudId) { it.archivedAt != null })

        // Deleting it removes the cloud copy, the local rows and its vectors only.
        chats.deleteConversation(id)
        assertNull(conversations.getConversation(id))
        assertEquals(emptyList<MessageEntity>(), messages.observeMessagesByConversation(id).first())
        // Searching with the vector [1, 0] now finds only the other chat's row, so deletion
        // removed this chat's embeddings and kept the rest.
        assertEquals(listOf("other-chat"), SimilarMessageSearch(vectors, floatArrayOf(1f, 0f), 5).search().map { it.conversationId })
        assertEquals(emptyList<String>(), web.listConversations().conversations.map { it.id })
    }

    /** The cloud update is fire-and-forget: waits up to 5 s for the cloud copy to show it. */
    private suspend fun remote(web: WebApiService, cloudId: String, done: (CloudConversation) -> Boolean): Boolean =
        (1..50).any { done(web.getConversation(cloudId).conversation).also { seen -> if (!seen) delay(100) } }
}
