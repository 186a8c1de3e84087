package app.chat4

import app.data.prefs.ChatFlowSource
import app.data.prefs.refresh
import kotlinx.coroutines.CoroutineScope

/**
 * Wraps refresh so it can be passed as a coroutine block.
 */
private val ChatFlowSource.refreshAction: suspend CoroutineScope.() -> Unit
    get() = { refresh() }

/** The launch block that runs [refreshAction] on [source] (dispatch.ActionInvoker kind 23). */
class StoreRunner(val source: ChatFlowSource, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = source.refreshAction(scope)
}
