/*
 * Checks LocalLlmService and ModelLoader on a host where no model is downloaded. The service
 * reports not ready and both generate calls fail with NoResponseException. Loading a missing model
 * fails with a readable reason until a file of the right length exists. A third test switches the
 * default locale and reads the language line of the system prompt. A fourth test selects a model
 * and deletes it under a WorkManager with direct executors, set up just for that test. The loader
 * and settings fields are shared by the service and the assertions, so each check reads the state
 * the calls wrote.
 */
package app.embedding2

import testing.BareHostApplication
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.chat2.ChatSettingsRepository
import app.download.ChatAction
import app.download.FailedState
import app.download.IdleState
import app.download.ModelLoader
import app.download.ReadyState
import com.ixrovio.rai.data.models.Message
import java.io.File
import java.io.RandomAccessFile
import java.util.Locale
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.hostApp

/** The on-device model service and its loader, with no model downloaded, and loading one on the device engine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class LocalLlmServiceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val settings = ChatSettingsRepository(context)
    private val loader = ModelLoader(context, settings)

    @Test
    fun withoutAModelTheServiceIsNotReadyAndRefusesToGenerate() = runBlocking {
        val llm = LocalLlmService(loader, EmbeddingService(context), AssistantPrompt(context), settings)
        assertFalse(llm.isReady())
        assertNull(loader.pickBestModel())
        // The failure comes back as a value read with exceptionOrNull, not as a thrown exception.
        val reply = llm.generateResponse(listOf(Message("system", "Be brief."), Message("user", "Hello?")))
        assertTrue(reply.exceptionOrNull() is NoResponseException)
        assertTrue(llm.generateCompletion(64, "Summarise this.").exceptionOrNull() is NoResponseException)
        // Unloading when nothing is loaded leaves the loader in IdleState.
        llm.unloadModel()
        assertEquals(IdleState, loader.stateFlow.value)
    }

    @Test
    fun aModelTheEngineCannotOpenFailsToLoadWithItsReasonAndLoadsOnceDownloaded() = runBlocking {
        hostApp()
        val model = ChatAction.QWEN35_2B
        // With no file under filesDir, loadModel throws; runCatching turns that into a failure,
        // and the state records FailedState with the reason.
        assertTrue(runCatching { loader.loadModel(model) }.isFailure)
        assertTrue((loader.stateFlow.value as FailedState).message.startsWith("Could not open the model file"))
        // setLength makes a file of exactly model.sizeBytes without writing any content, and that
        // is enough for loadWithLock to reach ReadyState.
        RandomAccessFile(File(context.filesDir, model.fileName), "rw").use { it.setLength(model.sizeBytes) }
        loader.loadWithLock(model)
        assertEquals(ReadyState(model), loader.stateFlow.value)
        loader.clearState("test")
    }

    @Test
    fun withNoLanguageChosenTheModelAnswersInTheDevicesLanguage() = runBlocking {
        val llm = LocalLlmService(loader, EmbeddingService(context), AssistantPrompt(context), settings)
        val device = Locale.getDefault()
        // The default locale is process-wide, so finally restores it even when an assertion fails.
        Locale.setDefault(Locale.GERMAN)
        try {
            // buildPromptMessages returns role and text pairs; the last one is the system message,
            // whose text must end with the line for German.
            val system = llm.buildPromptMessages(listOf(Message("user", "Hallo"))).last()
            assertEquals("system", system.first)
            assertTrue(system.second, system.second.endsWith("Always respond in German."))
        } finally {
            Locale.setDefault(device)
        }
    }

    @Test
    fun selectingThenDeletingAModelTurnsTheLocalModelOff() = runBlocking {
        // Both executors run tasks on the calling thread; finally removes the delegate and closes
        // the database so no WorkManager is left behind.
        val direct = Executor { it.run() }
        val config = Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build()
        val taskExecutor = WorkManagerTaskExecutor(config.taskExecutor)
        val workDatabase = WorkDatabase.create(context, taskExecutor.serialTaskExecutor, config.clock, true)
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, config, taskExecutor, workDatabase))
        try {
            // find returns a nullable model, and !! fails the test at once if the id is unknown.
            val model = ChatAction.find("qwen35_2b")!!
            loader.fetchModel(model)
            assertEquals(model.id, settings.selectedModelId.first())
            assertTrue(settings.isModelReady.first())

            // Writing partial puts a file under the model's name so deleteModel has one to remove.
            val file = File(context.filesDir, model.fileName).apply { writeText("partial") }
            loader.deleteModel(model)
            assertFalse(file.exists())
            assertEquals(1, loader.loadCount.value)
            // The deleted model was the selected one, so the local model is switched off.
            assertFalse(settings.isModelReady.first())
        } finally {
            WorkManagerImpl.setDelegate(null)
            workDatabase.close()
        }
    }
}
