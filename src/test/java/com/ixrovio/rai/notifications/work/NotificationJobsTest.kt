/*
 * Runs RetentionWorker and ReportWorker through a WorkManagerImpl that the test builds itself with
 * the app's worker factory, so the workers get their dependencies from the app's graph. Both
 * executors run tasks on the calling thread, and the work database is in memory. The instance is
 * installed as the delegate that WorkManager.getInstance returns, and it is removed after each
 * test. Each test seeds events or reports through the graph's NotifRepository, runs one request to
 * a finished state with runToEnd, and then checks the repository and the notification manager.
 */
package com.ixrovio.rai.notifications.work

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import android.app.NotificationManager
import app.navigation.SingletonComponentImpl
import com.ixrovio.rai.RAIApplication
import server.BackendStub
import testing.hostApp
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.close
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.cache3.NotifRepository
import com.ixrovio.rai.notifications.data.NotifEventEntity
import com.ixrovio.rai.notifications.data.NotifReportEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executor

/** The notification workers run by WorkManager itself, built by the app's graph through RAIApplication's worker factory. */
@RunWith(RobolectricTestRunner::class)
class NotificationJobsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var repo: NotifRepository
    private lateinit var workManager: WorkManagerImpl

    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun server() {
            backend = BackendStub.start(0)
            System.setProperty("rai.server.url", backend.baseUrl())
        }

        @JvmStatic @AfterClass fun stopServer() = backend.stop()
    }

    @Before
    fun startWorkManager() {
        // hostApp is called before the application's graph and worker factory are read.
        hostApp()
        val app = context as RAIApplication
        repo = (app.generatedComponent() as SingletonComponentImpl).provider2.get() as NotifRepository
        // A direct executor runs each task at once on the thread that submits it, so the work runs
        // without a separate worker thread.
        val direct = Executor { it.run() }
        val config = Configuration.Builder().setWorkerFactory(app.workManagerConfiguration.workerFactory).setExecutor(direct).setTaskExecutor(direct).build()
        // As WorkManager's own test set-up does: its database in memory, so the direct executors may use it here.
        val taskExecutor = WorkManagerTaskExecutor(config.taskExecutor)
        val workDatabase = WorkDatabase.create(context, taskExecutor.serialTaskExecutor, config.clock, true)
        workManager = WorkManagerImpl(context, config, taskExecutor, workDatabase)
        WorkManagerImpl.setDelegate(workManager)
    }

    @After
    fun stop() {
        // The delegate is cleared before closing, so a later getInstance never returns the closed
        // instance.
        WorkManagerImpl.setDelegate(null)
        workManager.close()
    }

    /**
     * Builds a HELD event with the given id, package, sender, score and post time. The app name is
     * the package's last segment (com.whatsapp gives whatsapp), and the last field is postedAt
     * plus 86,400,000 ms, one day.
     */
    private fun event(id: String, pkg: String, sender: String?, score: Float, postedAt: Long = System.currentTimeMillis()) =
        NotifEventEntity(id, "key-$id", pkg, pkg.substringAfterLast('.'), null, postedAt, "Title $id", "Text $id", null, null,
            sender, "msg", 3, score, "HELD", null, "[]", null, null, null, null, postedAt + 86_400_000L)

    /**
     * Enqueues through getInstance, which returns the delegate, then idles the main looper and
     * checks the state every 20 ms until the work has finished. After 10 s it returns whatever
     * state the work has, so the caller's state assertion fails instead of hanging.
     */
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

    @Test
    fun retentionWorkerDeletesWhatIsOlderThanThirtyDays() = runBlocking {
        val day = 86_400_000L
        val now = System.currentTimeMillis()
        // This event is 31 days old and the next is one day old, so they fall on either side of
        // the thirty days in the test's name.
        repo.recordEvent(event("old", "com.whatsapp", "Ann", 0.5f, now - 31 * day), "MESSAGING", "ann", true)
        repo.recordEvent(event("new", "com.whatsapp", "Ann", 0.5f, now - day), "MESSAGING", "ann", true)
        repo.reports.insert(NotifReportEntity("r-old", 0, 0, now - 31 * day, null, false, null, "[]", 1, 0, null))

        val info = runToEnd(OneTimeWorkRequest.Builder(RetentionWorker::class.java).build())
        assertEquals(WorkInfo.State.SUCCEEDED, info.state)

        // The call passes 24 * 40 = 960 rather than the 1 used elsewhere, and only the event with
        // id "new" may remain.
        assertEquals(listOf("new"), repo.recentEvents(24 * 40, 10).map { it.id })
        // The only report is also 31 days old, so none may be left.
        assertNull(repo.reports.latest())
    }

    @Test
    fun reportWorkerComposesAndPostsAReport() = runBlocking {
        repo.putSetting("mode", "BUNDLE")
        repo.recordEvent(event("a", "com.whatsapp", "Ann", 0.6f), "MESSAGING", "ann", true)
        repo.recordEvent(event("b", "com.slack", "Bo", 0.4f), "MESSAGING", "bo", true)

        // The request carries force = true as its input data.
        val request = OneTimeWorkRequest.Builder(ReportWorker::class.java).setInputData(workDataOf("force" to true)).build()
        assertEquals(WorkInfo.State.SUCCEEDED, runToEnd(request).state)

        assertNotNull(repo.reports.latest())
        val manager = context.getSystemService(NotificationManager::class.java)
        // Success is checked twice: a report is stored, and at least one notification is posted
        // through the shadowed NotificationManager.
        assertTrue(shadowOf(manager).allNotifications.isNotEmpty())
    }
}
