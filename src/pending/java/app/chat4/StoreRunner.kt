package app.chat4

import kotlinx.coroutines.CoroutineScope

/**
 * Wraps refresh so it can be passed as a coroutine block.
 */
private val ChatFlowSource.refreshAction: suspend CoroutineScope.() -> Unit
    get() = { refresh() }
