package app.library

import testing.BareHostApplication
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.chat.ChatRepository
import app.chat.ChatStore
import app.chat.ConversationRepository
import app.ui.compose.FileSaver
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
import org.junit.Assert.assertTrue
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.BackendStub
import standin.AndroidKeyStoreProvider
import testing.backendRetrofit
import testing.signIn

/** The library lists the files attached in local chats (the view model's item flow); one is favoured, filed in a new folder, shared and deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class LibraryViewModelTest {
    @Test
    fun attachedFileIsListedFavouredFiledAndDeleted() = withLibrary(listOf(Attachment(Attachment.Kind.DOC, text = "Tent, stove, two sleeping bags", name = "packing.txt"))) { vm, settle ->
        val context: Context = ApplicationProvider.getApplicationContext()
        val items = withTimeout(10_000) { vm.uiState.first { it.singleOrNull()?.isSynced == true } }
        assertEquals(listOf("packing.txt"), items.map { it.origName })
        assertEquals("Trip", items.single().chatTitle)

        // Favourite and folder live in the sealed library index; deleting takes the file out of its message.
        val key = items.single().key
        vm.setFavorite(key, true)
        settle { vm.folders.value.index?.fav?.contains(key) == true }
        // A blank name makes no folder; a name is trimmed.
        vm.createFolder("  ", items.single())
        vm.createFolder(" Travel ", items.single())
        settle { vm.folders.value.index?.getInFolder(key) != null }
        val index = vm.folders.value.index!!
        assertEquals(listOf("Travel"), index.folders.map { it.name })
        // A folder's new name is kept to 80 characters.
        vm.renameFolder(index.getInFolder(key)!!, "Trips ".repeat(20))
        settle { vm.folders.value.index!!.folderName(index.getInFolder(key)!!) != "Travel" }
        assertEquals(80, vm.folders.value.index!!.folderName(index.getInFolder(key)!!)!!.length)
        // Share hands the file to the device's share sheet through the app's file provider.
        FileSaver(context).share(toPreviewContent(index, items.single()))
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(context as Application).nextStartedActivity?.action)
        // A new name typed with the extension it keeps is not given it twice.
        vm.rename(context, items.single(), "Camping list.txt")
        settle { vm.folders.value.index?.names?.get(key) != null }
        assertEquals("Camping list.txt", vm.folders.value.index!!.names[key])
        vm.delete(items.single())
        settle { vm.message.value?.startsWith("Deleted") == true }
        assertEquals("Deleted Camping list.txt", vm.message.value)
        assertTrue(vm.repo.syncFlow.first().isEmpty())
    }

    /** Deleting a message's first file moves its later files down one part; their names in the index move with them. */
    @Test
    fun deletingAFileKeepsTheNameOfTheNextFileOfItsMessage() = withLibrary(listOf(
        Attachment(Attachment.Kind.DOC, text = "day,place\n1,Oslo", name = "trip.csv"),
        Attachment(Attachment.Kind.DOC, text = "Tent, stove", name = "packing.txt"))) { vm, settle ->
        val items = withTimeout(10_000) { vm.uiState.first { it.size == 2 && it.all { i -> i.isSynced } } }
        vm.rename(ApplicationProvider.getApplicationContext(), items.single { it.origName == "packing.txt" }, "gear.txt")
        settle { vm.folders.value.index?.names?.isNotEmpty() == true }
        vm.delete(items.single { it.origName == "trip.csv" })
        settle { vm.message.value?.startsWith("Deleted") == true }
        val left = withTimeout(10_000) { vm.uiState.first { it.size == 1 } }.single()
        assertEquals("gear.txt", vm.folders.value.index!!.names[left.key])
    }

    /** Signs in to the relay stand-in, seals the chats, stores one local chat message with [files] and opens the library on it. */
    private fun withLibrary(files: List<Attachment>, block: suspend (LibraryViewModel, (() -> Boolean) -> Unit) -> Unit) = runBlocking<Unit> {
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
            cloud.setUpEncryption("correct horse battery").getOrThrow()
            conversations.insertConversation(ConversationEntity("c1", "Trip"))
            messages.insertMessage(MessageEntity(role = "user", content = "My list", conversationId = "c1", timestamp = 1000, attachments = Attachment.toJson(files)))

            val vm = LibraryViewModel(LibraryRepository(web, keys, cloud, conversations, messages), context)
            fun settle(done: () -> Boolean) {
                val deadline = System.currentTimeMillis() + 20_000
                while (!done() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
                assertTrue("not settled", done())
            }
            // The view model's actions run on the main looper, which the test runs until each lands. Its first sync pushes
            // the local chat, then lists its files under the chat's cloud ids. The user acts once that sync is done: the push
            // writes back the message it read, which would undo an edit made meanwhile (a delete, on a slow machine).
            settle { runBlocking { vm.repo.syncFlow.first() }.let { l -> l.size == files.size && l.all { it.isSynced } } && !vm.repo.cloud.syncing.value }
            block(vm, ::settle)
        } finally {
            backend.stop()
        }
    }
}
