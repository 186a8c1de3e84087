/*
 * Drives HomeViewModel through a real ChatInputBar composable and the model picker's
 * ControllerAction. It checks that toolbar taps write to ChatSettingsRepository and that choosing
 * RAI_FREE waits behind an acknowledgement until the user accepts it once. The view model is built
 * by hand over a signed-in backend, and `until` polls its state flows while idling the main
 * looper. Expected values are read from the stored settings first, so each toggle is checked
 * against what was stored, not against fixed defaults.
 */
package app.chat4

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.chat2.ChatSettingsRepository
import app.chat2.appAuthApi
import app.chat2.appAuthRepository
import app.download.ChatAction
import app.download.ModelLoader
import app.security.SecureAuthStore
import com.ixrovio.rai.data.models.AuthState
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.EffortLevel
import com.ixrovio.rai.data.remote.RelayApiService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendStub
import standin.AndroidKeyStoreProvider
import testing.backendRetrofit
import testing.signIn

/** The chat input bar on the home view model: web search, effort cycling and the RAI Free gate. */
@RunWith(RobolectricTestRunner::class)
class ChatInputBarTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = BackendStub.start(0)

    @get:Rule val rule = createComposeRule()

    @After fun stop() = backend.stop()

    /**
     * Polls for up to 20 seconds, idling the main looper and sleeping 20 ms between checks. The
     * final assertTrue evaluates the condition once more, so a timeout fails the test.
     */
    private fun until(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what())
    }

    @Test
    fun toolbarWritesTheSettingsAndRaiFreeIsChosenAfterTheOptIn() {
        AndroidKeyStoreProvider.install()
        val tokens = SecureAuthStore(context)
        val retrofit = backendRetrofit(backend, tokens)
        // signIn suspends, so it is run to completion before the repository and view model are
        // built on these tokens.
        runBlocking { signIn(backend, retrofit, tokens) }
        val settings = ChatSettingsRepository(context)
        val auth = appAuthRepository(context, appAuthApi(backend, tokens, settings), tokens, settings)
        val vm = HomeViewModel(settings, retrofit.create(RelayApiService::class.java), ModelLoader(context, settings), context, auth)
        // The profile must be loaded into the account state before the model and toolbar state are
        // compared below.
        until { (vm.accountState.value as? AuthState.Authenticated)?.profile != null }

        // The default model has web search and effort; each switch steps from what is stored.
        val web = runBlocking { settings.getModeFlow.first() }
        val effort = runBlocking { settings.effortFlow.first() }
        // Waits until the view model has loaded the stored model, web search and effort values, so
        // the taps below start from a known state.
        until { vm.chatModel.value == ChatModel.GPT_5_5 && vm.webSearchEnabled.value == web && vm.effortLevel.value == effort }

        rule.setContent { ChatInputBar("hi", {}, false, true, {}, {}, {}, viewModel = vm) }
        rule.onNodeWithContentDescription("Web search").performClick()
        // Web search is a boolean stored through getModeFlow, and one tap flips it.
        until { runBlocking { settings.getModeFlow.first() } == !web }
        rule.onNodeWithContentDescription("Effort").performClick()
        // Effort steps to the next entry and wraps around: from the last entry, ordinal size − 1
        // becomes (size − 1 + 1) % size = 0, the first.
        until { runBlocking { settings.effortFlow.first() } == EffortLevel.entries[(effort.ordinal + 1) % EffortLevel.entries.size] }

        // The relay allows the free model, so the picker offers it; choosing it waits behind the gate until accepted.
        until { vm.freeModelAllowed.value }
        // Choosing RAI_FREE before the opt-in raises raiAcknowledged and keeps GPT_5_5 selected.
        ControllerAction(vm, 0)(ChatModel.RAI_FREE)
        until { vm.raiAcknowledged.value }
        assertEquals(ChatModel.GPT_5_5, vm.chatModel.value)
        // Ticking the statement and pressing Continue selects RAI_FREE and lowers the flag.
        rule.onNodeWithText("I am 18 or older and accept sole responsibility for unfiltered output.").performClick()
        rule.onNodeWithText("Continue").performClick()
        until { vm.chatModel.value == ChatModel.RAI_FREE && !vm.raiAcknowledged.value }
        // The opt-in is remembered: choosing it again selects it at once.
        ControllerAction(vm, 0)(ChatModel.GPT_5_5)
        until { vm.chatModel.value == ChatModel.GPT_5_5 }
        ControllerAction(vm, 0)(ChatModel.RAI_FREE)
        until { vm.chatModel.value == ChatModel.RAI_FREE }
        assertFalse(vm.raiAcknowledged.value)
        // An on-device model picked there needs no acknowledgement: it is stored as the one chosen.
        ControllerAction(vm, 1)(ChatAction.FALLBACK)
        until { runBlocking { settings.selectedModelId.first() } == ChatAction.FALLBACK.id }
    }
}
