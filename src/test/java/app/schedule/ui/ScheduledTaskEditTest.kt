package app.schedule.ui

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import org.junit.Rule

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
import com.ixrovio.rai.data.remote.ScheduledApiService
import com.ixrovio.rai.data.remote.WebApiService
import dagger.Lazy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
 * A scheduled task refused without a prompt, then created, run now (its result opens as a conversation), edited, paused
 * and deleted through the screen's view model and its actions, Run now gone at the daily run limit; an error dismissed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class ScheduledTaskEditTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = BackendStub.start(0)
    @get:Rule val rule = createComposeRule()

    @After fun stop() = backend.stop()

    private fun until(vm: ScheduledEditorViewModel, done: (ScheduledTasksUiState) -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done(vm.uiState.value) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun createEditPauseDelete() {
        AndroidKeyStoreProvider.install()
        val tokens = SecureAuthStore(context)
        val retrofit = backendRetrofit(backend, tokens)
        val web = retrofit.create(WebApiService::class.java)
        val keys = E2EKeyManager(context)
        val store = ChatStore(context, keys, tokens, Lazy { Room.inMemoryDatabaseBuilder(context, RAIDatabase::class.java).build() })
        val conversations = ConversationRepository(store)
        val cloud = CloudHistoryRepository(web, keys, tokens, ChatSettingsRepository(context), conversations, ChatRepository(store))
        runBlocking { signIn(backend, retrofit, tokens) }
        runBlocking { cloud.setUpEncryption("correct horse battery").getOrThrow() }
        val vm = ScheduledEditorViewModel(web, retrofit.create(ScheduledApiService::class.java), cloud)

        // A task without a prompt is refused with the app's message, and nothing is created.
        vm.updateDraft(null)
        val nameOnly = vm.uiState.value.editor!!.let { it.copy(draft = it.draft.copy(name = "Morning news")) }
        SaveTaskCoroutine(vm, nameOnly)()
        until(vm) { it.editor?.error != null }
        assertEquals("Tell RAI what to do.", vm.uiState.value.editor!!.error)
        assertEquals(emptyList<Any>(), vm.uiState.value.tasks)

        // New task from the editor's draft.
        val created = vm.uiState.value.editor!!.let { it.copy(draft = it.draft.copy(name = "  Morning news ", prompt = "Three headlines")) }
        SaveTaskCoroutine(vm, created)()
        until(vm) { it.tasks.size == 1 && !it.loading }
        val task = vm.uiState.value.tasks.single()
        assertEquals("Morning news" to 8, task.name to task.hour)

        // Run now: the stand-in runs it and delivers the sealed result; "Open result" finds it as a conversation here.
        ScheduledTaskAction(vm, task, 0)()
        until(vm) { it.tasks.single().runs.firstOrNull()?.conversationId != null && it.running.isEmpty() }
        var opened: String? = null
        runBlocking { vm.fetchCloudResult(vm.uiState.value.tasks.single().runs.first().conversationId!!) { opened = it } }
        assertEquals("Morning news", runBlocking { conversations.getConversation(opened!!)!! }.title)
        // Once today's runs reach the daily limit, the screen offers Run now no more.
        while (vm.uiState.value.let { it.runsToday != it.runsPerDay }) {
            ScheduledTaskAction(vm, task, 0)()
            val runs = vm.uiState.value.runsToday
            until(vm) { it.runsToday != runs && it.running.isEmpty() }
        }
        rule.setContent { ScheduleScreen({}, {}, vm) }
        rule.onNodeWithText("Edit").assertExists()
        rule.onAllNodesWithText("Run now").assertCountEquals(0)

        // Edit: the editor opens on the stored task; on screen its time zone is typed, web search turned off and the hour
        // picked, and the saved change comes back from the server.
        ScheduledTaskAction(vm, task, 1)()
        assertEquals(task.id, vm.uiState.value.editor!!.taskId)
        rule.onNodeWithText(ScheduledEditorViewModel.systemTimeZoneId()).performTextReplacement("Europe/Pariss")
        rule.onNodeWithText("Unknown time zone").assertExists()
        rule.onNodeWithText("Europe/Pariss").performTextReplacement("Europe/Paris")
        rule.onNodeWithText("Use this phone's time zone", substring = true).assertExists()
        rule.onNodeWithText("Allow web search").performScrollTo().performClick()
        // The hour from its picker, which scrolls to the evening's hours.
        rule.onNodeWithText("At (hour)").performScrollTo().performClick()
        rule.onNodeWithText("18:00").performScrollTo().performClick()
        val editor = vm.uiState.value.editor!!
        SaveTaskCoroutine(vm, editor.copy(draft = editor.draft.copy(freq = "weekly", weekday = 5)))()
        until(vm) { it.notice == "Task saved" && it.tasks.single().hour == 18 }
        assertEquals(listOf("weekly", 18, "Europe/Paris", false), vm.uiState.value.tasks.single().let { listOf(it.freq, it.hour, it.timezone, it.webSearch) })
        assertEquals(null, vm.uiState.value.editor) // a saved task's editor closes

        // Pause, then delete.
        ScheduledTaskAction(vm, vm.uiState.value.tasks.single(), 2)()
        until(vm) { it.busy.isEmpty() && it.notice?.endsWith("paused") == true && !it.tasks.single().enabled }
        assertEquals(false, vm.uiState.value.tasks.single().enabled)
        val paused = vm.uiState.value.tasks.single()
        runBlocking { vm.deleteScheduledTask(paused) }
        assertEquals(emptyList<Any>(), vm.uiState.value.tasks)
        assertEquals("\u201cMorning news\u201d deleted", vm.uiState.value.notice)

        // Deleting it again fails on the server; the screen's dismiss clears the error.
        runBlocking { vm.deleteScheduledTask(paused) }
        assertEquals(true, vm.uiState.value.error != null)
        ClearErrorLambda(vm, 0).invoke()
        assertEquals(null, vm.uiState.value.error)
    }
}
