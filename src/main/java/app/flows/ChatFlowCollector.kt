package app.flows

import app.chat2.CloudState
import app.chat2.Locked
import app.chat2.SingletonB
import app.chat2.SingletonD
import app.chat4.ChatViewModel2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Collector of the chat's flows; [mode] picks what a value does. 17: the cloud-history key state
 * marks the chat locked (key held back) or offline (server unreachable, no cached envelope); [ref]
 * remembers whether the last state was locked (1), so an unlock reloads the open conversation,
 * whose messages can now be read.
 */
internal class ChatFlowCollector(
    private val mode: Int,
    private val ref: Ref.IntRef,
    private val viewModel: ChatViewModel2,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            17 -> {
                val state = value as CloudState
                val locked = state is Locked
                // Unreachable with no key cached: the chat screen reads isConnected for its "You're offline." text.
                viewModel.uiState.update { it.copy(lockedCloudChat = locked, offlineCloudChat = state is SingletonB, isConnected = state !is SingletonB) }
                val wasLocked = ref.element == 1
                ref.element = if (locked) 1 else 0
                val open = viewModel.uiState.value.conversationId
                if (wasLocked && state is SingletonD && open != null) viewModel.selectThread(open)
            }
        }
    }
}
