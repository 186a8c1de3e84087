package app.chat4

import kotlinx.coroutines.CoroutineScope

/**
 * Suspends while collecting, handing each emitted state to onState in order.
 */
private val ChatViewModel.collectState: suspend CoroutineScope.() -> Unit
    get() = { stateHolder.state.collect { onState(it) } }
