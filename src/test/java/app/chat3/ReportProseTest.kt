/*
 * Checks that one ReportProse2 object answers both as the tuning worker's ProseService and as the
 * report's ReportProseService, sending text to the relay by default and to LocalLlmService once
 * the setting is switched on. The test signs in against a BackendStub so the relay call carries
 * tokens. After each call it reads the object's shared `status` flow to see which path ran.
 */
package app.chat3

import testing.BareHostApplication
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.chat2.ChatSettingsRepository
import app.download.ModelLoader
import app.embedding2.AssistantPrompt
import app.embedding2.EmbeddingService
import app.embedding2.LocalLlmService
import app.security.SecureAuthStore
import chat.ProseService
import com.ixrovio.rai.data.remote.RelayApiService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.BackendStub
import standin.AndroidKeyStoreProvider
import testing.backendRetrofit
import testing.signIn

/** The report's prose (and the tuning worker's) from the relay, or from the on-device model when the setting asks for it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class ReportProseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = BackendStub.start(0)

    @After fun stop() = backend.stop()

    @Test
    fun relayAnswersAndTheLocalChoiceFailsWithoutAModel() = runBlocking {
        // Installed before SecureAuthStore is constructed on the next line.
        AndroidKeyStoreProvider.install()
        val tokens = SecureAuthStore(context)
        val retrofit = backendRetrofit(backend, tokens)
        // Sign-in writes tokens into the same store the Retrofit client was built on, so the relay
        // call below goes out signed in.
        signIn(backend, retrofit, tokens)
        val settings = ChatSettingsRepository(context)
        // The local service reads the same settings object that ReportProse2 gets, so the switch
        // below reaches both.
        val local = LocalLlmService(ModelLoader(context, settings), EmbeddingService(context), AssistantPrompt(context), settings)
        val prose = ReportProse2(settings, local, retrofit.create(RelayApiService::class.java))

        val tuning: ProseService = prose
        // The backend echoes the prompt after "You said: ", so this exact text shows the relay
        // path answered.
        assertEquals("You said: Which apps are noisy?", tuning.generateText(500, "Which apps are noisy?"))
        // A relay answer leaves status null.
        assertNull(prose.status.value)

        // The use-local-model setting sends the call to the on-device model, absent here.
        settings.setAutoSaveEnabled(true)
        val report: ReportProseService = prose
        // With no model on the device, the local path gives null text paired with "local", and
        // status moves from null to "model".
        assertEquals(null to "local", report.buildSummary(ReportDraft(null, emptyList(), 0, 0), emptyList()))
        assertEquals("model", prose.status.value)
    }
}
