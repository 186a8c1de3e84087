/*
 * Feeds each pairing of the cloud encryption state and the feature flag to
 * ConversationStateCollector in mode 0 for this conversation.
 */
package app.chat4

import app.speech.featureFlagsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

class CollectConversationCoroutine(
    private val viewModel: ChatViewModel2,
    private val conversationId: String
) {

    suspend fun run(scope: CoroutineScope) {

        val encryptionStateFlow = viewModel.cloudHistory.encryptionStateFlow
        val featureFlagsStateFlow = featureFlagsState()

        // combine waits until both flows have emitted once, then re-emits on a change in either.
        combine(
            encryptionStateFlow,
            featureFlagsStateFlow
        ) { cloudState, enabled -> Pair(cloudState, enabled) }
            .collect(ConversationStateCollector(viewModel, conversationId, 0))
    }
}
