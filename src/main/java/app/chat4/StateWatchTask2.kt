package app.chat4

import kotlinx.coroutines.flow.filterNotNull

/** Hands each value the chat repository publishes in its state to collector mode 0. */
internal suspend fun StateWatchTask2(owner: ChatViewModel2) {
    owner.messageRepository.state.filterNotNull().collect(StateCollector(owner, 0))
}
