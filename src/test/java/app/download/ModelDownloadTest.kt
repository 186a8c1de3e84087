/*
 * Runs the model download under a WorkManager set up by the test. A direct executor runs its tasks
 * on the calling thread, the clock reads the now field, and a RunnableScheduler only collects
 * delayed runs in a list. The first test cuts a BackendStub transfer, checks the kept part file
 * and the queued status, then moves the clock past the backoff and runs the collected runnables by
 * hand to resume and finish. The second test cancels a download held open by a raw socket. The
 * third drives ModelFileDownloader directly for resume and hash checks.
 */
package app.download

import testing.BareHostApplication
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.RunnableScheduler
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.chat2.ChatSettingsRepository
import app.feature.usage.LlmViewModel
import java.io.File
import java.io.IOException
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.concurrent.Executor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendStub
import testing.hostApp

/** The on-device model download: ModelDownloadWorker from the backend stand-in, resumed after a cut, checked by SHA-256. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class ModelDownloadTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = BackendStub.start(0)
    /**
     * All three tests use this model: its id names the unique work and its fileName the files
     * under filesDir.
     */
    private val model = ChatAction.QWEN35_2B
    // WorkManager's clock and delayed runs, so the 15 s retry backoff can be passed at once.
    private var now = System.currentTimeMillis()
    /**
     * Runnables WorkManager asked to run later; both the scheduler and the test touch the list
     * only while holding its monitor.
     */
    private val delayed = mutableListOf<Runnable>()
    private lateinit var workDatabase: WorkDatabase

    @Before
    fun start() {
        hostApp()
        // Points downloads at the BackendStub models path; stop clears the property again.
        System.setProperty("rai.models.url", backend.baseUrl() + "models/")
        // Both WorkManager executors run each task at once on the calling thread.
        val direct = Executor { it.run() }
        val config = Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).setClock { now }
            .setRunnableScheduler(object : RunnableScheduler {
                override fun scheduleWithDelay(delayInMillis: Long, runnable: Runnable) { synchronized(delayed) { delayed += runnable } }
                override fun cancel(runnable: Runnable) { synchronized(delayed) { delayed -= runnable } }
            }).build()
        val taskExecutor = WorkManagerTaskExecutor(config.taskExecutor)
        // The final true makes WorkDatabase.create use an in-memory test database, so each test
        // starts with no recorded work.
        workDatabase = WorkDatabase.create(context, taskExecutor.serialTaskExecutor, config.clock, true)
        // setDelegate makes WorkManager.getInstance return this instance, which is why stop sets
        // it back to null and closes the database.
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, config, taskExecutor, workDatabase))
    }

    @After
    fun stop() {
        WorkManagerImpl.setDelegate(null)
        workDatabase.close()
        backend.stop()
        System.clearProperty("rai.models.url")
    }

    /**
     * The unique work name is model-download- followed by the model id. firstOrNull gives null
     * before anything is enqueued, which the waiting loops treat as not yet in the wanted state.
     */
    private fun work(): WorkInfo? = WorkManager.getInstance(context).getWorkInfosForUniqueWork("model-download-${model.id}").get().firstOrNull()

    /** Runs the main looper until the download work is in [state]. */
    private fun until(state: WorkInfo.State) {
        // After 20 s of real time, check fails with the last state seen; the main looper is idled
        // each pass so work posted to it can run.
        val end = System.currentTimeMillis() + 20_000
        while (work()?.state != state) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "work is ${work()?.state}, not $state" }
            Thread.sleep(20)
        }
    }

    @Test
    fun theWorkerResumesACutDownloadChecksItAndTheModelIsDeleted() {
        val loader = ModelLoader(context, ChatSettingsRepository(context))
        val vm = LlmViewModel(loader, ChatSettingsRepository(context))
        // The next model download from BackendStub stops after 1,000,000 bytes, so the first
        // attempt fails partway.
        backend.cutNextModelDownloadAfter(1_000_000)
        vm.enqueueDownloadWork(model)

        // The cut transfer leaves its bytes in the part file and the work waits to retry.
        val part = File(context.filesDir, model.fileName + ".part")
        val end = System.currentTimeMillis() + 20_000
        // A runAttemptCount of 1 with state ENQUEUED means the first attempt ended and a retry is
        // waiting behind its backoff.
        while (!(work()?.runAttemptCount == 1 && work()?.state == WorkInfo.State.ENQUEUED)) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "no retry: ${work()?.state} ${work()?.outputData}" }
            Thread.sleep(20)
        }
        // Exactly the 1,000,000 bytes sent before the cut remain in the part file.
        assertEquals(1_000_000L, part.length())
        // ModelStatusLoader finds the waiting work by the model's tag: the model shows as queued.
        val queued = System.currentTimeMillis() + 10_000
        // A download value of LabeledOption is how the waiting work shows in the model list; the
        // loop allows 10 s before the assertion below reports.
        while (vm.models.value.singleOrNull { it.model == model }?.download != LabeledOption && System.currentTimeMillis() < queued) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertEquals(LabeledOption, vm.models.value.single { it.model == model }.download)

        // Past the backoff the retry resumes from those bytes and the file passes its SHA-256.
        now += 16_000
        // At 16,000 ms the clock is past the 15 s backoff. The pending runnables are copied and
        // the list cleared under the lock, then run outside it. A runnable scheduled during a run
        // lands in the emptied list instead of in the copy being iterated.
        synchronized(delayed) { delayed.toList().also { delayed.clear() } }.forEach { it.run() }
        until(WorkInfo.State.SUCCEEDED)
        val file = File(context.filesDir, model.fileName)
        // On success the file under the model's own name has the full sizeBytes and the .part file
        // is gone.
        assertEquals(model.sizeBytes, file.length())
        assertFalse(part.exists())
        until(WorkInfo.State.SUCCEEDED)
        // The list may be empty; if the model is listed it must show as downloaded.
        assertTrue(vm.models.value.isEmpty() || vm.models.value.single { it.model == model }.isDownloaded)
        // The speed a local reply measured (ModelFitUpdater's write) is read back into the model's status.
        runBlocking { ChatSettingsRepository(context).setModelTokensPerSecond(model.id, 12.3f) }
        val measured = System.currentTimeMillis() + 10_000
        while (vm.models.value.singleOrNull { it.model == model }?.score != 12.3f && System.currentTimeMillis() < measured) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertEquals(12.3f, vm.models.value.single { it.model == model }.score)
        // The thinking switch is stored by SettingsUpdateContinuation and read back.
        vm.setOptionEnabled(true)
        val thinking = System.currentTimeMillis() + 10_000
        while (vm.optionState.value != true && System.currentTimeMillis() < thinking) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(true, vm.optionState.value)

        // removeModel works asynchronously, so the loop waits up to 10 s for the file to
        // disappear.
        vm.removeModel(model)
        val gone = System.currentTimeMillis() + 10_000
        while (file.exists() && System.currentTimeMillis() < gone) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertFalse(file.exists())
    }

    @Test
    fun cancellingARunningDownloadDeletesItsPartFile() {
        // A server that sends the first bytes and then holds the transfer open, so Cancel lands mid-download.
        ServerSocket(0).use { server ->
            System.setProperty("rai.models.url", "http://localhost:${server.localPort}/")
            // The view model is created after the property points at the local socket, so the
            // download requests go there.
            val vm = LlmViewModel(ModelLoader(context, ChatSettingsRepository(context)), ChatSettingsRepository(context))
            vm.enqueueDownloadWork(model)
            // A 50 ms accept timeout lets the loop idle the main looper between tries instead of
            // blocking in accept until the worker connects.
            server.soTimeout = 50
            val started = System.currentTimeMillis() + 20_000
            var connection: Socket? = null
            while (connection == null) {
                shadowOf(Looper.getMainLooper()).idle()
                check(System.currentTimeMillis() < started) { "no request: ${work()?.state}" }
                connection = try { server.accept() } catch (e: SocketTimeoutException) { null }
            }
            connection.use { held ->
                held.getOutputStream().apply {
                    // Content-Length announces the full model size but only 100,000 zero bytes
                    // follow, so the client keeps waiting on the open connection.
                    write("HTTP/1.1 200 OK\r\nContent-Length: ${model.sizeBytes}\r\n\r\n".toByteArray())
                    write(ByteArray(100_000)); flush()
                }
                val part = File(context.filesDir, model.fileName + ".part")
                val end = System.currentTimeMillis() + 20_000
                // Cancel is sent only once some of the 100,000 bytes have reached the part file,
                // so it lands mid-transfer.
                while (part.length() == 0L) { check(System.currentTimeMillis() < end) { "no bytes" }; Thread.sleep(20) }
                // For a model whose download is running, startDownload ends it, as the awaited
                // CANCELLED state shows.
                vm.startDownload(model)
                until(WorkInfo.State.CANCELLED)
                // Closing the socket ends the held transfer; the part file must then be gone
                // within 10 s.
                held.close()
                val gone = System.currentTimeMillis() + 10_000
                while (part.exists() && System.currentTimeMillis() < gone) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
                assertFalse(part.exists())
            }
        }
    }

    @Test
    fun aCutTransferResumesFromItsBytesAndDamagedBytesFailTheHash() = runBlocking {
        val part = File(context.filesDir, "check.part")
        // One downloader, built from the model's size, URL and expected SHA-256, is reused for all
        // three passes over check.part.
        val downloader = ModelFileDownloader(model.sizeBytes, model.url!!, model.sha256)
        backend.cutNextModelDownloadAfter(1_200_000)
        try {
            // The cut after 1,200,000 bytes must surface as an IOException that leaves exactly
            // those bytes in place.
            downloader.downloadUntilComplete(part) {}
            fail("the cut transfer ended without an error")
        } catch (e: IOException) {
            assertEquals(1_200_000L, part.length())
        }
        // The second call resumes from the 1,200,000 kept bytes, and the finished file passes the
        // hash.
        downloader.downloadUntilComplete(part) {}
        assertTrue(downloader.verifyChecksum(part))

        // The same resume over kept bytes that are not the file's: full length, but the hash refuses it.
        part.writeBytes(ByteArray(1_200_000))
        downloader.downloadUntilComplete(part) {}
        assertEquals(model.sizeBytes, part.length())
        assertFalse(downloader.verifyChecksum(part))
        // When verifyChecksum returns false it also removes the part file.
        assertFalse(part.exists())
    }
}
