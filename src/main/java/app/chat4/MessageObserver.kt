package app.chat4

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filterNotNull

/**
 * Suspends while collecting, forwarding every status message of the chat repository to the
 * state's statusMessage (collector mode 1).
 */
private val ChatViewModel2.observeMessages: suspend CoroutineScope.() -> Unit
    get() = { messageRepository.status.filterNotNull().collect(StateCollector(this@observeMessages, 1)) }

internal suspend fun MessageObserver(owner: ChatViewModel2) = coroutineScope { owner.observeMessages(this) }
