/*
 * Checks that ChatSettingsRepository's two write paths, saveChatModel and the lambdas passed to
 * the DataStore's edit, store keys that pricingFlow and getContextDiagnosticsFlow read back. Each
 * test builds its repository on the Robolectric application context.
 */
package app.chat2

import testing.BareHostApplication
import androidx.test.core.app.ApplicationProvider
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.VoiceProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The settings store over the app's DataStore: a saved chat model comes back through pricingFlow. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class ChatSettingsRepositoryTest {
    @Test
    fun savedChatModelReadsBackThroughPricingFlow() = runBlocking {
        val settings = ChatSettingsRepository(ApplicationProvider.getApplicationContext())
        settings.saveChatModel(ChatModel.CLAUDE)
        assertEquals(ChatModel.CLAUDE, settings.pricingFlow.first())
        settings.saveChatModel(ChatModel.RAI_PRIVATE)
        assertEquals(ChatModel.RAI_PRIVATE, settings.pricingFlow.first())
        // The model is kept under CommandParser.CHAT_MODEL as a string; RAI_PRIVATE is written as
        // "rai".
        assertEquals("rai", settings.dataStore.data.first()[CommandParser.CHAT_MODEL])
    }

    @Test
    fun javaEditLambdasWriteTheKeysTheFlowsRead() = runBlocking {
        val settings = ChatSettingsRepository(ApplicationProvider.getApplicationContext())
        // The flows below must read this same store, or they would not see these edits.
        val store = DataStoreProvider.getDataStore2(settings.context)
        store.edit(StoreChatIdLambda(ChatModel.GPT_5_4, null))
        assertEquals(ChatModel.GPT_5_4, settings.pricingFlow.first())
        store.edit(VoiceProviderEmitLambda("grok-voice", VoiceProvider.GROK, null))
        assertEquals(VoiceProvider.GROK, settings.getContextDiagnosticsFlow.first())
        store.edit(UpdateSettingLambda("speed", 1.5f, null))
        // Two writes to "speed" leave one "speed=2.0" entry, so a repeat update replaces the value
        // instead of appending a second.
        store.edit(UpdateSettingLambda("speed", 2f, null))
        assertEquals("speed=2.0", store.data.first()[CommandParser.LOCAL_SPEEDS])
    }
}
