package com.ixrovio.rai.notifications.work

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.close
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.cache3.NotifRepository
import app.chat3.ReportComposer
import app.chat3.ReportDraft
import app.chat3.ReportEvent
import app.chat3.ReportNotifier
import app.chat3.ReportProseResult
import app.chat3.ReportProseService
import app.notes.NotificationScheduler
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.notifications.data.NotifEventEntity
import com.ixrovio.rai.notifications.data.NotifReportEntity
import com.ixrovio.rai.notifications.report.ReportNotificationReceiver
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.IOException
import java.util.UUID
import java.util.concurrent.Executor

/** The notification report jobs run by WorkManager itself, with the app's workers built by a small factory. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationJobsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = Room.inMemoryDatabaseBuilder(context, RAIDatabase::class.java).build()
    private val repo = NotifRepository(db.notifEventDao(), db.notifAppDao(), db.notifSenderDao(), db.notifRuleDao(),
        db.notifReportDao(), db.notifFeedbackDao(), db.notifSettingDao())
    private val notifier = ReportNotifier(context)
    private val scheduler = NotificationScheduler(context, repo)

    /** No model answers (as when the relay is offline): the report is built without prose. */
    private val offlineProse = object : ReportProseService {
        override suspend fun buildSummary(draft: ReportDraft, events: List<ReportEvent>): Pair<ReportProseResult?, String?> =
            throw IOException("offline")
    }
    private val composer = ReportComposer(repo, notifier, offlineProse)

    /** Stands in for the app's Hilt worker factory (app/navigation is not in the build). */
    private val factory = object : WorkerFactory() {
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
            when (workerClassName) {
                ReportWorker::class.java.name -> ReportWorker(appContext, workerParameters, composer, repo, scheduler, notifier)
                RetentionWorker::class.java.name -> RetentionWorker(appContext, workerParameters, repo)
                else -> null
            }
    }
    private lateinit var workManager: WorkManagerImpl

    @Before
    fun startWorkManager() {
        val direct = Executor { it.run() }
        val config = Configuration.Builder().setWorkerFactory(factory).setExecutor(direct).setTaskExecutor(direct).build()
        // As WorkManager's own test set-up does: its database in memory, so the direct executors may use it here.
        val taskExecutor = WorkManagerTaskExecutor(config.taskExecutor)
        val workDatabase = WorkDatabase.create(context, taskExecutor.serialTaskExecutor, config.clock, true)
        workManager = WorkManagerImpl(context, config, taskExecutor, workDatabase)
        WorkManagerImpl.setDelegate(workManager)
    }

    @After
    fun stop() {
        WorkManagerImpl.setDelegate(null)
        workManager.close()
        db.close()
    }

    private fun event(id: String, pkg: String, sender: String?, score: Float, postedAt: Long = System.currentTimeMillis()) =
        NotifEventEntity(id, "key-$id", pkg, pkg.substringAfterLast('.'), null, postedAt, "Title $id", "Text $id", null, null,
            sender, "msg", 3, score, "HELD", null, "[]", null, null, null, null, postedAt + 86_400_000L)

    private fun runToEnd(request: OneTimeWorkRequest): WorkInfo {
        WorkManager.getInstance(context).enqueue(request)
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val info = WorkManager.getInstance(context).getWorkInfoById(request.id).get()!!
            if (info.state.isFinished || System.currentTimeMillis() > deadline) return info
            Thread.sleep(20)
        }
    }

    private fun nm() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Test
    fun reportWorkerComposesHeldEventsAndPostsTheReport() = runBlocking {
        repo.putSetting("mode", "BUNDLE")
        repo.putSetting("setup_done", "true")
        repo.recordEvent(event("a1", "com.whatsapp", "Ann", 0.8f), "MESSAGING", "ann", true)
        repo.recordEvent(event("a2", "com.whatsapp", "Ann", 0.5f), "MESSAGING", "ann", true)
        repo.recordEvent(event("s1", "com.example.shop", null, 0.1f), "SHOPPING", null, true)

        val info = runToEnd(OneTimeWorkRequest.Builder(ReportWorker::class.java).build())
        assertEquals(WorkInfo.State.SUCCEEDED, info.state)

        val report = repo.reports.latest()!!
        assertEquals(3, report.heldCount)
        assertEquals(1, report.needsYouCount)
        assertFalse(report.hadProse)
        assertTrue(report.groupsJson.contains("\"NEEDS_YOU\""))
        assertTrue(repo.events.unreported("HELD", 0).isEmpty())
        assertTrue(repo.getSettings().since >= report.generatedAt)

        val posted = shadowOf(nm()).getNotification(4101)
        assertNotNull(posted)
        assertEquals("3 held · 1 need you", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun retentionWorkerDeletesWhatIsOlderThanThirtyDays() = runBlocking {
        val day = 86_400_000L
        val now = System.currentTimeMillis()
        repo.recordEvent(event("old", "com.whatsapp", "Ann", 0.5f, now - 31 * day), "MESSAGING", "ann", true)
        repo.recordEvent(event("new", "com.whatsapp", "Ann", 0.5f, now - day), "MESSAGING", "ann", true)
        repo.reports.insert(NotifReportEntity("r-old", 0, 0, now - 31 * day, null, false, null, "[]", 1, 0, null))

        val info = runToEnd(OneTimeWorkRequest.Builder(RetentionWorker::class.java).build())
        assertEquals(WorkInfo.State.SUCCEEDED, info.state)

        assertEquals(listOf("new"), repo.recentEvents(24 * 40, 10).map { it.id })
        assertNull(repo.reports.latest())
    }

    @Test
    fun scheduleWorkEnqueuesTheUniqueWorksForBundleMode() = runBlocking {
        repo.putSetting("mode", "BUNDLE")
        repo.putSetting("setup_done", "true")
        repo.setReportInterval(120)
        scheduler.scheduleWork()

        fun states(name: String) = WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get().map { it.state }
        assertEquals(1, states("notif_report").size)
        assertFalse(states("notif_report").single().isFinished)
        assertTrue(states("notif_report_oneshot").isEmpty())
        assertEquals(1, states("notif_tuning").size)
        assertEquals(1, states("notif_retention").size)
        val periodic = WorkManager.getInstance(context).getWorkInfosForUniqueWork("notif_report").get().single()
        assertEquals(120 * 60_000L, periodic.periodicityInfo!!.repeatIntervalMillis)
    }

    @Test
    fun snoozeCancelsTheReportNotificationAndQueuesTheRerun() {
        notifier.postReportNotification(NotifReportEntity(UUID.randomUUID().toString(), 0, 0, 1, null, false, "Two held", "[]", 2, 0, null))
        assertNotNull(shadowOf(nm()).getNotification(4101))

        val receiver = ReportNotificationReceiver()
        receiver.scheduler = scheduler
        receiver.notifier = notifier
        receiver.onReceive(context, Intent("com.ixrovio.rai.notif.SNOOZE"))

        assertNull(shadowOf(nm()).getNotification(4101))
        val snooze = WorkManager.getInstance(context).getWorkInfosForUniqueWork("notif_snooze").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, snooze.state)
        assertTrue(snooze.initialDelayMillis >= 59 * 60_000L)
    }
}
