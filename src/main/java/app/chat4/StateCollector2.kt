package app.chat4

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filterNotNull

/**
 * Suspends while collecting, handing each tool status of the chat repository to the state's
 * statusMessage (collector mode 1).
 */
private val ChatViewModel2.collectState: suspend CoroutineScope.() -> Unit
    get() = { messageRepository.toolStatus.filterNotNull().collect(StateCollector(this@collectState, 1)) }

internal suspend fun StateCollector2(owner: ChatViewModel2) = coroutineScope { owner.collectState(this) }
