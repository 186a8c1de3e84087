/*
 * Collects the voice player's message flow into a MultiEmitCollector, and returns at once when the
 * player or its flow is null.
 */
package app.chat4

import app.notifications.ui.MultiEmitCollector
import kotlinx.coroutines.CoroutineScope

internal class CollectChatFlow(private val viewModel: RealtimeVoiceViewModel) {
    suspend fun collectIn(scope: CoroutineScope) {
        val voicePlayer = viewModel.voicePlayer ?: return
        val messages = voicePlayer.messages ?: return
        messages.collect(MultiEmitCollector(20, scope, viewModel))
    }
}
