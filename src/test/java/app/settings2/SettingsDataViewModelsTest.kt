/*
 * Signs in before each test and shares the token store and WebApiService across that test's
 * checks. The checks cover UsageViewModel's summary, ReferralViewModel's data pane with the
 * backend up and with it stopped, and readAttachmentTask's limit of three files and its message
 * for an unreadable file. The data-pane tests poll the state while idling the main looper, because
 * load() returns before its results arrive.
 */
package app.settings2

import testing.BareHostApplication
import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.chat.ChatRepository
import app.chat.ChatStore
import app.chat.ConversationRepository
import app.chat2.ChatSettingsRepository
import app.chat2.CloudHistoryRepository
import app.security.E2EKeyManager
import app.security.SecureAuthStore
import app.billing.TemplateFile
import app.settings.UsageViewModel
import app.settings.fetchUsageSummary
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.data.models.ConversationEntity
import com.ixrovio.rai.data.remote.WebApiService
import dagger.Lazy
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.BackendStub
import standin.AndroidKeyStoreProvider
import testing.backendRetrofit
import testing.signIn

/** The usage and data-and-privacy panes' view models against the backend stand-in, and a template's reference files. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class SettingsDataViewModelsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = BackendStub.start(0)
    /**
     * Set in signedIn() before each test; referral() and the usage test depend on it.
     */
    private lateinit var tokens: SecureAuthStore
    private lateinit var web: WebApiService

    @Before
    fun signedIn() = runBlocking {
        AndroidKeyStoreProvider.install()
        tokens = SecureAuthStore(context)
        val retrofit = backendRetrofit(backend, tokens)
        signIn(backend, retrofit, tokens)
        web = retrofit.create(WebApiService::class.java)
    }

    @After fun stop() = backend.stop()

    @Test
    fun usageSummaryShowsThePlanAndItsLimits() = runBlocking {
        val vm = UsageViewModel(web)
        // The state is read right after this call, so the summary must already be set when
        // fetchUsageSummary returns.
        fetchUsageSummary(this, vm)
        val usage = vm.state.value!!
        assertEquals("FREE", usage.plan)
        assertEquals(0L, usage.requests.used)
        // The limit is nullable; the free plan is expected to report a positive scheduled-runs
        // limit.
        assertTrue(usage.scheduledRuns.limit!! > 0)
    }

    private fun referral(): Pair<ReferralViewModel, ConversationRepository> {
        val keys = E2EKeyManager(context)
        val store = ChatStore(context, keys, tokens, Lazy { Room.inMemoryDatabaseBuilder(context, RAIDatabase::class.java).build() })
        val conversations = ConversationRepository(store)
        val cloud = CloudHistoryRepository(web, keys, tokens, ChatSettingsRepository(context), conversations, ChatRepository(store))
        // The conversation repository is returned as well, so tests can seed local chats that the
        // view model counts.
        return ReferralViewModel(web, cloud, conversations) to conversations
    }

    @Test
    fun dataPaneLoadsStorageSharesAndKeptChats() {
        val (vm, conversations) = referral()
        runBlocking {
            conversations.insertConversation(ConversationEntity("c1", "Kept"))
            // Only the non-temporary chat counts, so chatCount is 1 with two chats stored.
            conversations.insertConversation(ConversationEntity("c2", "Temporary", temporary = true))
        }
        vm.load()
        // Polls like until() in the settings test but without a final assert; the assertions below
        // catch a timeout.
        val deadline = System.currentTimeMillis() + 20_000
        while (vm.state.value.let { it.storage == null || it.shares == null || it.chatCount == null } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(0L, vm.state.value.storage!!.conversations)
        // Shares load as an empty list rather than staying null.
        assertEquals(emptyList<Any>(), vm.state.value.shares)
        assertEquals(1, vm.state.value.chatCount)
    }

    @Test
    fun dataPaneFlagsStorageAndSharesItCouldNotLoad() = runBlocking {
        val (vm, _) = referral()
        // With the backend stopped before load(), both the storage and shares requests fail.
        backend.stop()
        vm.load()
        val deadline = System.currentTimeMillis() + 20_000
        // Waits until both failure flags are set; the assertion after the loop reports a timeout.
        while (!(vm.state.value.storageFailed && vm.state.value.sharesFailed) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(vm.state.value.storageFailed && vm.state.value.sharesFailed)
    }

    @Test
    fun aTemplatesReferenceFilesAreReadAtMostThreeAndAnUnreadableOneIsSaidSo() = runBlocking {
        // readAttachmentTask appends to this list, which the test reads afterwards.
        val files = SnapshotStateList<TemplateFile>()
        // Writes the text into a file in the cache directory and returns a file Uri for it, as a
        // picker result would.
        fun picked(name: String, text: String) = Uri.fromFile(File(context.cacheDir, name).apply { writeText(text) })
        // The content is only spaces and a NUL, so a toast reports it and nothing is added: the
        // list below starts with note1.
        readAttachmentTask(context, picked("blank.txt", " \u0000 "), files)
        assertEquals("blank.txt has no readable text.", ShadowToast.getTextOfLatestToast())
        // Four readable files are offered, but only the first three are kept.
        for (i in 1..4) readAttachmentTask(context, picked("note$i.txt", "note $i"), files)
        assertEquals(listOf("note1.txt", "note2.txt", "note3.txt"), files.map { it.name })
        // The file's own text: the chat adds its "[Attached file: …]" header when the template is used.
        assertEquals("note 1", files[0].text)
    }
}
