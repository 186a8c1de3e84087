/*
 * Refreshes Claude availability from the relay's provider config, stores it in settings, and
 * switches the chat model back to ChatModel.DEFAULT when Claude is unavailable and the current
 * model's provider is AiProvider.ANTHROPIC.
 */
package app.settings

import com.ixrovio.rai.data.models.AiProvider
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.ClaudeAvailability
import kotlinx.coroutines.flow.first

/**
 * Refreshes whether Claude is available and falls back to the default model when it is not.
 */
class ClaudeAvailabilityChecker(private val owner: SettingsViewModel) {
    suspend fun check() {
        // Any Exception from a repository read, the providers() call or a save is caught here, so
        // check returns normally and the steps after the failing one are skipped.
        try {
            ClaudeAvailability.INSTANCE.available = owner.settingsRepository.getAgentModelFlow.first()
            val config = owner.relayApiService.providers()
            owner.settingsRepository.setClaudeAvailable(config.claudeAvailable)
            if (!config.claudeAvailable) {
                // This is read only when Claude is unavailable; a current model from any other
                // provider is left unchanged.
                val currentModel = owner.settingsRepository.pricingFlow.first()
                if (currentModel.provider == AiProvider.ANTHROPIC) {
                    owner.settingsRepository.saveChatModel(ChatModel.DEFAULT)
                }
            }
        } catch (e: Exception) {
            e.message
        }
    }
}
