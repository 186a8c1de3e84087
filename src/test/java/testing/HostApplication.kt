package testing

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.work.Configuration
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.chat2.dataStore
import com.ixrovio.rai.RAIApplication
import java.lang.reflect.Method
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.robolectric.Shadows.shadowOf
import org.robolectric.TestLifecycleApplication

/**
 * The app under Robolectric (robolectric.properties). After each test the main looper runs what is still posted
 * before Robolectric drops its queue: Compose's one AndroidUiDispatcher per JVM, which drains the global snapshot,
 * would otherwise keep a dropped callback marked as scheduled and never dispatch again, and every later test's
 * screen would never go idle. WorkManager, too, keeps the first instance it builds for the whole JVM: each test's app
 * gets its own, whose workers its own graph builds, as each start of the app on a device does.
 */
class HostApplication : RAIApplication(), TestLifecycleApplication {
    override fun onCreate() {
        // The app's worker factory is injected in onCreate, so it is read when a worker is made.
        val config = Configuration.Builder().setWorkerFactory(object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                workManagerConfiguration.workerFactory.createWorkerWithDefaultFallback(appContext, workerClassName, workerParameters)
        }).build()
        val executor = WorkManagerTaskExecutor(config.taskExecutor)
        WorkManagerImpl.setDelegate(WorkManagerImpl(this, config, executor, WorkDatabase.create(this, executor.serialTaskExecutor, config.clock, true)))
        // The app's warm-up opens its database on a background thread as it starts, before a test's set-up runs.
        bindRoomInvalidation(this)
        goOnline(this)
        super.onCreate()
    }

    override fun beforeTest(method: Method) {}
    override fun prepareTest(test: Any) {}
    override fun afterTest(method: Method) {
        settle(this)
        WorkManagerImpl.setDelegate(null)
    }
}

/** The same for the tests that run on a bare Application, without the app's graph. */
class BareHostApplication : Application(), TestLifecycleApplication {
    override fun onCreate() {
        super.onCreate()
        bindRoomInvalidation(this)
        goOnline(this)
    }

    override fun beforeTest(method: Method) {}
    override fun prepareTest(test: Any) {}
    override fun afterTest(method: Method) = settle(this)
}

/**
 * What background threads still hand to the main looper gets a moment to arrive: a settings edit a view model started
 * runs its change there, and one dropped with the queue left the one settings store's writer waiting for ever, so a
 * later test's edit hung (the bare app's view models edit the same store). An edit queued behind a slow write hands its
 * change over later: the store is done with every edit asked of it once an edit of the test host's own (from another
 * thread) is done, the main looper running meanwhile. That edit empties the store, which lives as long as the JVM: each
 * test starts on the settings of a new install, whatever ran before it.
 */
private fun settle(context: Context) {
    repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    val flushed = Thread { runBlocking { withTimeoutOrNull(5_000) { context.dataStore.edit { it.clear() } } } }.apply { start() }
    while (flushed.isAlive) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
    shadowOf(Looper.getMainLooper()).idle()
}
