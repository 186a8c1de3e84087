/*
 * Reconciles the Anthropic model choice with what the relay reports. The stored availability flag
 * is applied to the shared ClaudeAvailability first. The relay's answer is then saved to settings.
 * When Anthropic is unavailable, a selected Anthropic model is reset to the default. Exceptions
 * are caught, so settings keep whatever was written before the failure.
 */
package app.chat4

import com.ixrovio.rai.data.models.AiProvider
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.ClaudeAvailability
import kotlinx.coroutines.flow.first

internal suspend fun ClaudeAvailabilityChecker(homeViewModel: HomeViewModel) {
    try {
        // The cached value takes effect before providers() is awaited.
        ClaudeAvailability.INSTANCE.available = homeViewModel.settings.claudeAvailableFlow.first()

        val response = homeViewModel.relay.providers()
        val claudeAvailable = response.claudeAvailable


        homeViewModel.settings.setClaudeAvailable(claudeAvailable)

        if (!claudeAvailable) {
            val current = homeViewModel.settings.modelFlow.first()

            if (current.provider == AiProvider.ANTHROPIC) {
                homeViewModel.settings.setModel(ChatModel.DEFAULT)
            }
        }
    } catch (e: Exception) {
        e.message
    }
}
