/*
 * Runs the local chat store through ConversationRepository and ChatRepository on a lazily opened
 * in-memory Room database, with the keystore provider installed before each test. The first test
 * writes a conversation and messages and reads them back through the façade calls. The second
 * rebuilds the key manager and the store as on a fresh launch, to see when a saved key is
 * restored.
 */
package app.chat

import testing.BareHostApplication
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.security.E2EKeyManager
import app.security.SealCrypto
import app.security.SecureAuthStore
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.data.models.ConversationEntity
import com.ixrovio.rai.data.models.MessageEntity
import com.ixrovio.rai.data.models.UserInfo
import dagger.Lazy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.AndroidKeyStoreProvider

/** The local chat store, through the façades the repositories use. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class ChatStoreTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun keystore() = AndroidKeyStoreProvider.install()

    /**
     * Each call builds a new store with its own database. The key manager can be passed in, so
     * each simulated launch uses a fresh one.
     */
    private fun store(keys: E2EKeyManager = E2EKeyManager(context)) = ChatStore(context, keys, SecureAuthStore(context),
        Lazy { Room.inMemoryDatabaseBuilder(context, RAIDatabase::class.java).build() })

    @Test
    fun conversationsAndMessagesRoundTripInTheDeviceStore() = runBlocking {
        val store = store()
        // Before any account key is set up, the session runs in device mode.
        assertEquals(KeyMode.DEVICE, store.currentSession(true).mode)
        val conversations = ConversationRepository(store)
        val messages = ChatRepository(store)
        conversations.insertConversation(ConversationEntity("c1", "Trip"))
        // Keeps the returned id for the later by-id calls.
        val first = messages.insertMessage(MessageEntity(role = "user", content = "hello", conversationId = "c1", timestamp = 1000))
        messages.insertMessage(MessageEntity(role = "assistant", content = "hi", conversationId = "c1", timestamp = 2000))
        conversations.updateTimestamp(3000, "c1")

        val stored = conversations.getConversation("c1")!!
        // The conversation's count and updatedAt reflect the two inserts and the explicit
        // timestamp.
        assertEquals(2, stored.messageCount)
        assertEquals(3000, stored.updatedAt)
        assertEquals(listOf("hello", "hi"), messages.observeMessagesByConversation("c1").first().map { it.content })
        assertEquals(2, messages.countMessages("c1"))
        assertEquals("hello", messages.deleteMessageById(first)?.content)
        assertEquals(listOf("hello"), messages.getMessagesUpToTimestamp("c1", 1500).map { it.content })

        messages.updateMessageContent(first, "cloud-1")
        assertEquals(listOf("cloud-1"), messages.getLatestMessage("c1"))
        messages.updateMessageField("cloud-1", "thumbs_up")
        assertEquals("thumbs_up", messages.deleteMessageById(first)?.rating)
        conversations.setCloudId("c1", "remote-1", 5000)
        // Looking up by cloud id returns the local conversation.
        assertEquals("c1", conversations.findConversation("remote-1")?.id)

        // getMessageById deletes the conversation's messages
        messages.getMessageById("c1")
        assertEquals(0, messages.countMessages("c1"))
        conversations.deleteConversation("c1")
        assertTrue(conversations.getAll().isEmpty())
    }

    @Test
    fun aKeptKeyOpensTheStoreAtLaunchOnlyWithAutoUnlock() = runBlocking {
        // This user's id, u1, is the one the key is stored under.
        SecureAuthStore(context).saveUserInfo(UserInfo("u1", "ada@example.com", "Ada", "user", "FREE"))
        val keys = E2EKeyManager(context)
        // commit writes synchronously, so the flag is on disk before the next manager reads it.
        keys.prefs.edit().putBoolean("stay_unlocked", true).commit()
        keys.storeDek("u1", SealCrypto.randomBytes(32))
        // the app opens again: a new key manager and store
        suspend fun launch() = E2EKeyManager(context).also { store(it).restoreSavedKey(); delay(300) }.hasDek()
        // stay_unlocked alone does not restore the key at launch.
        assertFalse(launch())
        keys.prefs.edit().putBoolean("auto_unlock", true).commit()
        // With auto_unlock also set, the kept key comes back.
        assertTrue(launch())
    }
}
