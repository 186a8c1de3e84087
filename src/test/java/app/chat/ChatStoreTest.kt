package app.chat

import testing.BareHostApplication
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.security.E2EKeyManager
import app.security.SecureAuthStore
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.data.models.ConversationEntity
import com.ixrovio.rai.data.models.MessageEntity
import dagger.Lazy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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

    private fun store() = ChatStore(context, E2EKeyManager(context), SecureAuthStore(context),
        Lazy { Room.inMemoryDatabaseBuilder(context, RAIDatabase::class.java).build() })

    @Test
    fun conversationsAndMessagesRoundTripInTheDeviceStore() = runBlocking {
        val store = store()
        assertEquals(KeyMode.DEVICE, store.currentSession(true).mode)
        val conversations = ConversationRepository(store)
        val messages = ChatRepository(store)
        conversations.insertConversation(ConversationEntity("c1", "Trip"))
        val first = messages.insertMessage(MessageEntity(role = "user", content = "hello", conversationId = "c1", timestamp = 1000))
        messages.insertMessage(MessageEntity(role = "assistant", content = "hi", conversationId = "c1", timestamp = 2000))
        conversations.updateTimestamp(3000, "c1")

        val stored = conversations.getConversation("c1")!!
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
        assertEquals("c1", conversations.findConversation("remote-1")?.id)

        // getMessageById deletes the conversation's messages
        messages.getMessageById("c1")
        assertEquals(0, messages.countMessages("c1"))
        conversations.deleteConversation("c1")
        assertTrue(conversations.getAll().isEmpty())
    }
}
