package app.chat2

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ixrovio.rai.data.models.ChatModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The settings store over the app's DataStore: a saved chat model comes back through pricingFlow. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatSettingsRepositoryTest {
    @Test
    fun savedChatModelReadsBackThroughPricingFlow() = runBlocking {
        val settings = ChatSettingsRepository(ApplicationProvider.getApplicationContext())
        settings.saveChatModel(ChatModel.CLAUDE)
        assertEquals(ChatModel.CLAUDE, settings.pricingFlow.first())
        settings.saveChatModel(ChatModel.RAI_PRIVATE)
        assertEquals(ChatModel.RAI_PRIVATE, settings.pricingFlow.first())
        assertEquals("rai", settings.dataStore.data.first()[CommandParser.CHAT_MODEL])
    }
}
