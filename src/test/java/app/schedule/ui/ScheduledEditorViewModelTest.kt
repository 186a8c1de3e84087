/*
 * Checks that ScheduledEditorViewModel lists the server's tasks together with the plan limits, and
 * that a preset opens as a new draft. The task is created through ScheduledApiService before the
 * view model exists, so the list's contents can only come from the server. The test then refreshes
 * and polls the main looper until loading ends with a task present. Last, it opens a preset and
 * inspects the resulting draft.
 */
package app.schedule.ui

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
import app.security.SecureAuthStore
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.data.remote.ScheduleBody
import com.ixrovio.rai.data.remote.ScheduledApiService
import com.ixrovio.rai.data.remote.ScheduledTaskRequest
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

/** The scheduled-tasks screen's view model: the list with the plan's limits, and a preset opened in the editor. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class ScheduledEditorViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Started for each test instance and stopped in stop.
     */
    private val backend = BackendStub.start(0)

    @After fun stop() = backend.stop()

    @Test
    fun listsTasksWithLimitsAndOpensAPreset() {
        AndroidKeyStoreProvider.install()
        val tokens = SecureAuthStore(context)
        val retrofit = backendRetrofit(backend, tokens)
        val web = retrofit.create(WebApiService::class.java)
        val edits = retrofit.create(ScheduledApiService::class.java)
        val keys = E2EKeyManager(context)
        // The in-memory database is built lazily, and CloudHistoryRepository is constructed only
        // because the view model requires it.
        val store = ChatStore(context, keys, tokens, Lazy { Room.inMemoryDatabaseBuilder(context, RAIDatabase::class.java).build() })
        val cloud = CloudHistoryRepository(web, keys, tokens, ChatSettingsRepository(context), ConversationRepository(store), ChatRepository(store))
        runBlocking {
            signIn(backend, retrofit, tokens)
            // The request goes straight to the API, so the view model plays no part in creating
            // the task.
            edits.createScheduled(ScheduledTaskRequest("Morning news", "Three headlines, please",
                ScheduleBody("daily", 7, 30, 1, "UTC", "any", 540, 1020, 127), null, true, "inapp"))
        }

        val vm = ScheduledEditorViewModel(web, edits, cloud)
        vm.refresh()
        val deadline = System.currentTimeMillis() + 20_000
        // Waits while loading or while the list is still empty; it does not assert on its own, so
        // a timeout shows up as the assertions below failing.
        while ((vm.uiState.value.loading || vm.uiState.value.tasks.isEmpty()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("Morning news"), vm.uiState.value.tasks.map { it.name })
        // Only bounds are checked, since the limit values come from the server's plan.
        assertTrue(vm.uiState.value.tasksMax!! > 1)
        assertTrue(vm.uiState.value.runsPerDay!! > 0)

        // A preset with the morning bit opens the editor at 8 in the device's time zone.
        vm.updateDraft(ScheduledPreset("Weekly review", 17, "Review my week", 8, "weekly"))
        // updateDraft sets the editor at once, so no looper pump is needed before reading it.
        val draft = vm.uiState.value.editor!!.draft
        assertEquals("weekly" to 8, draft.freq to draft.hour)
        // Compared with systemTimeZoneId rather than a fixed zone, so the test passes whatever the
        // host's zone is.
        assertEquals(ScheduledEditorViewModel.systemTimeZoneId(), draft.timezone)
        // A null taskId marks the editor as a new task, not an edit of the listed one.
        assertEquals(null, vm.uiState.value.editor!!.taskId)
    }
}
