package app.notifications.ui

import com.ixrovio.rai.notifications.report.Bucket
import com.ixrovio.rai.notifications.report.ReportGroup
import android.Manifest
import android.app.Application
import android.app.Notification
import android.content.ComponentName
import android.os.Bundle
import android.provider.Settings
import android.speech.SpeechRecognizer
import org.robolectric.shadows.ShadowSpeechRecognizer
import testing.backendRetrofit
import testing.signIn
import java.time.Duration
import android.app.PendingIntent
import android.app.RemoteInput
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.assistant.ToolRegistry
import app.billing.MemoryManager
import app.cache3.NotifRepository
import app.chat2.ChatSettingsRepository
import app.navigation.SingletonComponentImpl
import app.notes.NotificationScheduler
import app.schedule.computeNextRun
import app.security.SecureAuthStore
import app.tools.NotificationActionTool
import app.assistant.ErrorResult
import app.assistant.SuccessResult
import com.ixrovio.rai.RAIApplication
import com.ixrovio.rai.notifications.data.NotifRuleEntity
import com.ixrovio.rai.notifications.listener.NotificationActionReceiver
import com.ixrovio.rai.notifications.listener.RaiNotificationListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import server.BackendStub
import testing.hostApp
import triage.ChatEvent
import java.time.LocalDateTime
import java.time.ZoneId

/** Notification triage from the screen: setup, the report, its group actions and replies, the spoken read-out, the settings pane, harmless mistakes, the action receiver's outcomes, the daily time, quiet hours and retention. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class NotificationTriageJobsTest {
    // What the device gives the app comes before the compose rule's activity turns the main looper.
    @get:Rule(order = 0) val host = object : ExternalResource() { override fun before() = hostApp() }
    @get:Rule(order = 1) val rule = createComposeRule()
    private val app: Context = ApplicationProvider.getApplicationContext()
    private lateinit var component: SingletonComponentImpl
    private lateinit var repo: NotifRepository
    private lateinit var scheduler: NotificationScheduler

    companion object {
        private lateinit var backend: BackendStub
        private const val REPLIED = "test.REPLIED"
        private const val OPENED = "test.OPENED"

        @JvmStatic @BeforeClass fun server() {
            backend = BackendStub.start(0)
            System.setProperty("rai.server.url", backend.baseUrl())
        }

        @JvmStatic @AfterClass fun stop() = backend.stop()
    }

    @Before fun graph() {
        component = (app as RAIApplication).generatedComponent() as SingletonComponentImpl
        repo = component.provider2.get() as NotifRepository
        scheduler = component.provider24.get() as NotificationScheduler
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs [block] off the main thread while the main looper turns (broadcasts, view model work). */
    private fun <T> awaitOffMain(block: suspend () -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        val deadline = System.currentTimeMillis() + 60_000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(20) }
        if (!job.isCompleted) { job.cancel(); throw AssertionError("timed out") }
        return runBlocking { job.await() }
    }

    private fun until(check: suspend () -> Boolean) = awaitOffMain { while (!check()) kotlinx.coroutines.delay(50) }

    private fun waitFor(text: String) = rule.waitUntil(60_000) { idle(); rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /** The notification listener the system binds, in BUNDLE mode, and a chat (with a reply action) and a code posted to it. */
    private fun postChatAndCode(): RaiNotificationListener = runBlocking {
        repo.putSetting("mode", "BUNDLE"); repo.putSetting("setup_done", "true")
        val listener = Robolectric.buildService(RaiNotificationListener::class.java).create().get()
        until { listener.state == ChatEvent.BUNDLE }
        val reply = PendingIntent.getBroadcast(app, 1, Intent(REPLIED), PendingIntent.FLAG_MUTABLE)
        val chat = Notification.Builder(app, "c").setContentTitle("Ann").setContentText("See you at 6?").setCategory(Notification.CATEGORY_MESSAGE)
            .setContentIntent(PendingIntent.getActivity(app, 2, Intent(OPENED), PendingIntent.FLAG_IMMUTABLE))
            .addAction(Notification.Action.Builder(null, "Reply", reply).addRemoteInput(RemoteInput.Builder("reply").build()).build()).build()
        val code = Notification.Builder(app, "c").setContentTitle("Your verification code").setContentText("Use 482913 to sign in").build()
        listener.onNotificationPosted(StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null, Process.myUid(), 0, 0, chat, Process.myUserHandle(), System.currentTimeMillis()))
        listener.onNotificationPosted(StatusBarNotification("com.example.bank", "com.example.bank", 2, null, Process.myUid(), 0, 0, code, Process.myUserHandle(), System.currentTimeMillis()))
        until { repo.recentEvents(1, 10).size == 2 }
        listener
    }

    private fun reportNow() = awaitOffMain { scheduler.awaitWork(scheduler.enqueueReportNow()) }

    private fun reportViewModel() = ReportViewModel(app, repo, scheduler, component.provider14.get() as ChatSettingsRepository,
        component.providerB0.get() as ToolRegistry, component.provider5.get() as SecureAuthStore, component.providerD0.get() as MemoryManager)

    private fun showReport(vm: VoiceAssistantViewModel, rvm: ReportViewModel = reportViewModel()) {
        awaitOffMain { vm.reload() }
        rule.setContent {
            val ui by vm.screenState.collectAsState()
            NotifReportScreens.bucketList(ui, vm, Modifier, {}, null, VoiceUiState(), true, rvm)
        }
    }

    /** The user has signed in (the report's prose and the relay voice need the session), the voice on the stand-in. */
    private fun signedIn() {
        val tokens = SecureAuthStore(app)
        runBlocking { signIn(backend, backendRetrofit(backend, tokens), tokens) }
        app.getSharedPreferences("settings", 0).edit().putString("server_url", backend.baseUrl().trimEnd('/')).commit()
    }

    /** The held notification's own reply action received [text] (the other app's side), and "replied" is stored. */
    private fun assertReplied(text: String) {
        until { repo.recentEvents(1, 10).any { it.actedAction == "replied" } }
        assertTrue(shadowOf(app as Application).broadcastIntents.any { it.action == REPLIED && RemoteInput.getResultsFromIntent(it)?.getCharSequence("reply") == text })
    }

    @Test
    fun setupStoresTheModeAndDailyTimeAndSchedulesTheReport() {
        // The device's settings screen has given the listener access.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", ComponentName(app, RaiNotificationListener::class.java).flattenToString())
        val vm = NotificationSettingsViewModel(app, repo, component.provider14.get() as ChatSettingsRepository, scheduler)
        rule.setContent { TriageScreen({}, {}, {}, 0, vm) }
        repeat(3) { rule.onNodeWithText("Continue").performClick() }
        // Nothing saved yet: the mode page starts on Bundle.
        assertEquals(ChatEvent.BUNDLE, vm.state.value.mode)
        rule.onNodeWithText("Focus").performClick()
        // A chip after the first: each has its share of the card's width to be tapped on.
        rule.onNodeWithText("09:00").assertIsDisplayed().performClick()
        rule.onNodeWithText("Finish").performClick()
        until { repo.getSettings().let { it.mode == ChatEvent.FOCUS && it.dailySlot == 540 } }
        until { WorkManager.getInstance(app).getWorkInfosForUniqueWork("notif_report_oneshot").get().any { it.state == WorkInfo.State.ENQUEUED } }
    }

    @Test
    fun postedNotificationsAreJudgedAndTheCodeMasked() {
        postChatAndCode()
        val events = runBlocking { repo.recentEvents(1, 10) }.associateBy { it.packageName }
        assertEquals("HELD", events.getValue("com.whatsapp").disposition)
        // The code passes at once, masked (the report leaves it out).
        assertEquals("PASS" to "Use [SECRET] to sign in", events.getValue("com.example.bank").let { it.disposition to it.text })
    }

    @Test
    fun reportCardsSnoozeMuteReplyAndDecideSuggestedRules() {
        postChatAndCode()
        reportNow()
        // Two rules the tuning worker suggested.
        runBlocking { for ((id, kind) in listOf("r1" to "silence_app", "r2" to "pass_app")) repo.rules.insert(NotifRuleEntity(id, kind, "com.example.bank", null, null, "x", "AI", "PROPOSED", null, 0L, null, null)) }
        val vm = VoiceAssistantViewModel(app, repo)
        showReport(vm)
        waitFor("Accept")
        // Decided, a rule leaves the report's suggestions.
        rule.onAllNodesWithText("Accept")[0].performClick()
        rule.waitUntil(60_000) { idle(); rule.onAllNodes(hasText("Accept")).fetchSemanticsNodes().size == 1 }
        rule.onAllNodes(hasText("Reject")).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        rule.waitUntil(60_000) { idle(); rule.onAllNodes(hasText("Accept")).fetchSemanticsNodes().isEmpty() }
        until { repo.rules.getRulesByStatus("ACTIVE").size == 1 && repo.rules.getRulesByStatus("REJECTED").size == 1 }
        // The card opens on a tap; its options snooze the app and mute the sender, its reply action sends the typed text.
        rule.onAllNodesWithText("Ann")[0].performClick()
        until { repo.recentEvents(1, 10).any { it.feedback == "expanded" } }
        rule.onNodeWithText("Snooze 1 h").performClick()
        rule.onNodeWithText("Mute sender").performClick()
        until { repo.getAllApps().single { it.packageName == "com.whatsapp" }.override == "SILENCE" && repo.senders.getAllSenders().any { it.override == "SILENCE" } }
        // Open goes to the chat as its notification does, and the open is stored.
        rule.onNodeWithText("Open").performClick()
        until { repo.recentEvents(1, 10).any { it.actedAction == "opened" } }
        assertEquals(OPENED, shadowOf(app as Application).nextStartedActivity?.action)
        rule.onNodeWithText("Reply").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("On my way")
        rule.onNodeWithText("Send").performClick()
        assertReplied("On my way")
        // The muted sheet's "Unmute" (SilencedContent).
        NotifAppPriorityAction(vm, vm.screenState.value.apps.single { it.packageName == "com.whatsapp" }, 1).invoke()
        until { repo.getAllApps().single { it.packageName == "com.whatsapp" }.override != "SILENCE" }
        // A report group's mute action (ReportAction kind 1) silences its app.
        ReportAction(reportViewModel(), ReportGroup("g", "com.whatsapp", "WhatsApp", null, emptyList(), "", Bucket.NEEDS_YOU, 0f, 0L, null, emptyList()), 1)()
        until { repo.getAllApps().single { it.packageName == "com.whatsapp" }.override == "SILENCE" }
    }

    @Test
    fun aHeldChatIsRepliedToThroughTheAssistantsNotificationTool() {
        postChatAndCode()
        val tool = (component.providerB0.get() as ToolRegistry).getTool("notification_action")!!
        val sent = awaitOffMain { tool.execute(mapOf("action" to "reply", "target" to "Ann", "message" to "Ten minutes")) }
        assertEquals("sent", (sent as SuccessResult).data["status"])
        assertReplied("Ten minutes")
    }

    @Test
    fun theReportIsReadAloudThenASpokenReplyIsSent() {
        signedIn()
        shadowOf(app as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val listener = postChatAndCode()
        // Ann writes again: the reply goes to her newest notification.
        val reply = PendingIntent.getBroadcast(app, 1, Intent(REPLIED), PendingIntent.FLAG_MUTABLE)
        val again = Notification.Builder(app, "c").setContentTitle("Ann").setContentText("Or 7?").setCategory(Notification.CATEGORY_MESSAGE)
            .addAction(Notification.Action.Builder(null, "Reply", reply).addRemoteInput(RemoteInput.Builder("reply").build()).build()).build()
        listener.onNotificationPosted(StatusBarNotification("com.whatsapp", "com.whatsapp", 3, null, Process.myUid(), 0, 0, again, Process.myUserHandle(), System.currentTimeMillis() + 1000))
        until { repo.recentEvents(1, 10).size == 3 }
        reportNow()
        val groups = runBlocking { repo.reports.latest() }!!.groupsJson
        assertTrue(groups.contains("\"senderName\":\"Ann\"") && !groups.contains("com.example.bank"))
        val vm = VoiceAssistantViewModel(app, repo)
        awaitOffMain { vm.reload() }
        vm.readReport()
        // The relay's voice plays to its end, then the assistant listens; each answer is what the recognizer heard.
        var heard: SpeechRecognizer? = null
        for (said in listOf("reply on my way", "yes")) {
            val deadline = System.currentTimeMillis() + 30_000
            fun listening() = ShadowSpeechRecognizer.getLatestSpeechRecognizer()?.takeIf { it !== heard && shadowOf(it).lastRecognizerIntent != null }
            while (listening() == null && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
            heard = listening()!!
            shadowOf(heard).triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(said)) })
            idle()
            // While it listens for the yes, the question stays on screen.
            if (said != "yes") assertEquals("Send \u201Con my way\u201D to Ann? Say yes.", vm.uiState.value.note)
        }
        assertReplied("on my way")
        assertEquals("Or 7?", runBlocking { repo.recentEvents(1, 10) }.single { it.actedAction == "replied" }.text)
    }

    @Test
    fun settingsPaneChangesWhatIsStored() {
        postChatAndCode()
        // The user has not yet let the app read the contacts.
        shadowOf(app as Application).denyPermissions(Manifest.permission.READ_CONTACTS)
        val vm = VoiceAssistantViewModel(app, repo)
        awaitOffMain { vm.reload() }
        rule.setContent {
            val ui by vm.screenState.collectAsState()
            NotificationSettingsScreen(ui, vm, Modifier, {}, {}, false, "1")
        }
        rule.onNodeWithText("7 days").performScrollTo().performClick()
        rule.onNodeWithText("30 days").performClick()
        until { repo.getSettings().retentionDays == 30 }
        // The pane shows the stored change before the user goes on.
        rule.waitUntil(10_000) { idle(); vm.screenState.value.prefs.retentionDays == 30 }
        rule.waitForIdle()
        // "Starred contacts always ring" asks for contacts access; once the user allows it (the system's dialog), the switch is on and usable.
        shadowOf(app as Application).grantPermissions(Manifest.permission.READ_CONTACTS)
        rule.onNodeWithText("Allow").performScrollTo().performClick()
        until { repo.getSettings().starredEscalatesThrough }
        rule.waitUntil(10_000) { idle(); rule.onAllNodesWithText("Allow").fetchSemanticsNodes().isEmpty() }
        // The quiet hours switch: the one clickable node right of its label.
        val row = rule.onNodeWithText("Quiet hours").performScrollTo().fetchSemanticsNode().boundsInRoot
        val clickable = rule.onAllNodes(hasClickAction())
        clickable[clickable.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.left > row.right && it.boundsInRoot.center.y in row.top..row.bottom }].performClick()
        until { repo.getSettings().quietHoursEnabled }
        // The pane grows its quiet-hours row once the screen state has it; the button below moves then.
        rule.waitUntil(10_000) { idle(); vm.screenState.value.prefs.quietHoursEnabled }
        val held = vm.screenState.value.pendingHeld
        rule.onNodeWithText("Delete notification history").performScrollTo().performClick()
        rule.onNodeWithText("Delete").performClick()
        until { repo.recentEvents(1, 10).isEmpty() }
        // The pane shows what is left: nothing held.
        rule.waitUntil(10_000) { idle(); vm.screenState.value.pendingHeld == 0 }
        assertTrue("$held held before", held > 0)
        // Forgetting what was learned deletes the senders learned from the chat.
        assertTrue(awaitOffMain { repo.senders.getAllSenders() }.isNotEmpty())
        rule.onNodeWithText("Forget what RAI learned").performScrollTo().performClick()
        rule.onNodeWithText("Forget").performClick()
        until { repo.senders.getAllSenders().isEmpty() }
    }

    @Test
    fun harmlessMistakesAreDroppedOrSaid() {
        // A broadcast without an event id is dropped.
        app.sendBroadcast(Intent(app, NotificationActionReceiver::class.java).setAction("com.ixrovio.rai.notif.RUN").putExtra("action_index", 0))
        idle()
        runBlocking { repo.putSetting("mode", "BUNDLE") }
        reportNow()
        assertNull(runBlocking { repo.reports.latest() })
        showReport(VoiceAssistantViewModel(app, repo))
        waitFor("No report yet.")
    }

    @Test
    fun actionReceiverRecordsEachOutcome() {
        postChatAndCode()
        val (chat, code) = runBlocking { repo.recentEvents(1, 10).partition { it.packageName == "com.whatsapp" } }
        // The chat's action 0 is its reply; the code has no action 0; OPEN without a content intent opens the app.
        app.sendBroadcast(NotificationActionReceiver.buildNotifActionIntent(app, chat.single().id, 0, "ok"))
        app.sendBroadcast(NotificationActionReceiver.buildNotifActionIntent(app, code.single().id, 0, null))
        until { repo.recentEvents(1, 10).all { it.actedAction != null } }
        assertEquals(setOf("replied", "no_action"), runBlocking { repo.recentEvents(1, 10).map { it.actedAction }.toSet() })
    }

    @Test
    fun nextRunUsesTheDailyTimeInMinutesAndKeepsOutOfQuietHours() = runBlocking {
        val zone = ZoneId.systemDefault()
        val six = LocalDateTime.of(2024, 5, 1, 6, 0).atZone(zone).toInstant().toEpochMilli()
        DailyTimeSaver(reportViewModel(), 7)()
        repo.putSetting("mode", "FOCUS")
        val at = computeNextRun(six, repo.getSettings(), zone)!!
        assertEquals(LocalDateTime.of(2024, 5, 1, 7, 0), LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(at), zone))
        // Every hour from 06:00, with quiet hours 06:30-09:00: the run moves to 09:00.
        repo.putSetting("mode", "BUNDLE"); repo.setReportInterval(60); repo.setQuietHours(true, 390, 540)
        val quiet = computeNextRun(six, repo.getSettings().copy(since = 0L), zone)!!
        assertEquals(LocalDateTime.of(2024, 5, 1, 9, 0), LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(quiet), zone))
    }

    @Test
    fun retentionSetsHowLongEachNotificationsTextIsKept() {
        runBlocking { repo.putSetting("retention_days", "1") }
        postChatAndCode()
        val event = runBlocking { repo.recentEvents(1, 10).first() }
        assertEquals(event.postedAt + 86_400_000L, event.contentExpiresAt)
    }
}
