package app.library

import testing.BareHostApplication
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.chat.ChatRepository
import app.chat.ChatStore
import app.chat.ConversationRepository
import app.chat2.ChatSettingsRepository
import app.chat2.CloudHistoryRepository
import app.chat2.LibraryRepository
import app.security.E2EKeyManager
import app.security.SecureAuthStore
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.ConversationEntity
import com.ixrovio.rai.data.models.MessageEntity
import com.ixrovio.rai.data.remote.WebApiService
import dagger.Lazy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.BackendStub
import standin.AndroidKeyStoreProvider
import testing.backendRetrofit
import testing.signIn

/** The library lists the files attached in local chats, through the view model's item flow. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class LibraryViewModelTest {
    @Test
    fun attachedFileOfALocalChatIsListed() = runBlocking {
        val context: Context = ApplicationProvider.getApplicationContext()
        val backend = BackendStub.start(0)
        try {
            AndroidKeyStoreProvider.install()
            val tokens = SecureAuthStore(context)
            val retrofit = backendRetrofit(backend, tokens)
            signIn(backend, retrofit, tokens)
            val web = retrofit.create(WebApiService::class.java)
            val keys = E2EKeyManager(context)
            val store = ChatStore(context, keys, tokens, Lazy { Room.inMemoryDatabaseBuilder(context, RAIDatabase::class.java).build() })
            val conversations = ConversationRepository(store)
            val messages = ChatRepository(store)
            val cloud = CloudHistoryRepository(web, keys, tokens, ChatSettingsRepository(context), conversations, messages)
            conversations.insertConversation(ConversationEntity("c1", "Trip"))
            val notes = Attachment(Attachment.Kind.DOC, text = "Tent, stove, two sleeping bags", name = "packing.txt")
            messages.insertMessage(MessageEntity(role = "user", content = "My list", conversationId = "c1", timestamp = 1000, attachments = Attachment.toJson(listOf(notes))))

            val vm = LibraryViewModel(LibraryRepository(web, keys, cloud, conversations, messages), context)
            val items = withTimeout(10_000) { vm.uiState.first { it.isNotEmpty() } }
            assertEquals(listOf("packing.txt"), items.map { it.origName })
            assertEquals("Trip", items.single().chatTitle)
        } finally {
            backend.stop()
        }
    }
}
