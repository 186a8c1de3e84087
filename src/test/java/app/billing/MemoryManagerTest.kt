package app.billing

import testing.BareHostApplication
import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.chat.ChatRepository
import app.chat.ChatStore
import app.chat.ConversationRepository
import app.chat2.ChatSettingsRepository
import app.chat2.CloudHistoryRepository
import app.security.E2EKeyManager
import app.security.SealCrypto
import app.security.SecureAuthStore
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.data.models.MemoryPutRequest
import com.ixrovio.rai.data.models.MessageEntity
import com.ixrovio.rai.data.remote.RelayApiService
import com.ixrovio.rai.data.remote.WebApiService
import dagger.Lazy
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/**
 * The memory document on the backend stand-in: loaded, a fact added and saved, read again by a second manager,
 * which imports only the facts it does not know; then a template added and deleted through the templates pane's state;
 * leaving a chat takes facts only from its turns not kept on the device; a document sealed under another key is left as it is.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class MemoryManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = BackendStub.start(0)

    @After
    fun stop() = backend.stop()

    @Test
    fun addFactThenReread() = runBlocking {
        AndroidKeyStoreProvider.install()
        val tokens = SecureAuthStore(context)
        val retrofit = backendRetrofit(backend, tokens)
        val web = retrofit.create(WebApiService::class.java)
        val relay = retrofit.create(RelayApiService::class.java)
        val keys = E2EKeyManager(context)
        val settings = ChatSettingsRepository(context)
        val store = ChatStore(context, keys, tokens, Lazy { Room.inMemoryDatabaseBuilder(context, RAIDatabase::class.java).build() })
        val conversations = ConversationRepository(store)
        val messages = ChatRepository(store)
        val cloud = CloudHistoryRepository(web, keys, tokens, settings, conversations, messages)
        signIn(backend, retrofit, tokens)
        cloud.setUpEncryption("correct horse battery").getOrThrow()

        val memory = MemoryManager(web, relay, keys, settings, conversations, messages)
        assertTrue(memory.loadMemory(0L)!!.items.isEmpty())
        assertTrue(memory.updateMemoryWithRetry { DocTransform("Likes green tea.", "manual", 0)(it) as Document? })
        assertTrue(memory.stateHolder.value.loaded)

        val again = MemoryManager(web, relay, keys, settings, conversations, messages)
        val doc = again.loadMemory(0L)!!
        assertEquals(listOf("Likes green tea."), doc.items.map { it.text })
        assertTrue(again.readMemoryText().contains("green tea"))
        // An import offers only the facts not yet known (the relay stand-in echoes the pasted operations).
        val imported = again.importTextAsMemories("""{"add":[{"text":"Likes green tea."},{"text":"Has a cat."}]}""") { _, _ -> }
        assertEquals(ImportResult(listOf("Has a cat."), null), imported)

        val status = app.facts.StatusViewModel(again)
        var said: String? = null
        status.addPreset("Summarize", "Sum up {{text}}") { said = it }
        while (said == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("\u201cSummarize\u201d added to your templates", said)
        assertEquals(listOf("Sum up {{text}}"), status.templates.value.templates.map { it.text })
        status.deleteTemplate(status.templates.value.templates[0]) { said = it }
        while (status.templates.value.templates.isNotEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

        // Leaving a chat reads facts only from its turns that are not kept on the device (the stand-in echoes them).
        messages.insertMessage(MessageEntity(role = "user", content = """{"add":[{"text":"Lives in Lyon."}]}""", conversationId = "c1", cloudId = "local"))
        messages.insertMessage(MessageEntity(role = "user", content = """{"add":[{"text":"Has a dog."}]}""", conversationId = "c1"))
        again.release("c1")
        withTimeout(30_000) { while (again.memories.value.doc?.items.orEmpty().none { it.text == "Has a dog." }) delay(10) }
        assertEquals(listOf("Likes green tea.", "Has a dog."), again.memories.value.doc!!.items.map { it.text })

        // A document sealed under another key is not opened, and an update then writes nothing over it.
        val foreign = SealCrypto.encryptCompressed("{}", ByteArray(32) { 7 })
        web.putMemory(MemoryPutRequest(foreign, web.getMemory().version ?: 0))
        assertEquals(null, again.loadMemory(0L))
        assertFalse(again.updateMemoryWithRetry { DocTransform("Has a dog.", "manual", 0)(it) as Document? })
        assertEquals(foreign, web.getMemory().blob)
    }
}
