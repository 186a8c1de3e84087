package app.chat4

import app.data.prefs.ChatFlowSource
import app.data.prefs.load
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The drawer tasks LaunchActionInvoker starts for its kinds 6, 7, 8 and the rest, which exist nowhere else: each
// closes the drawer, as the tasks of its other kinds do, before the entry's action runs.

internal class DelayedAwaiter(private val state: ChatFlowSource, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = state.load()
}

internal class RefreshCoroutine(private val state: ChatFlowSource, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = state.load()
}

internal class SheetStateJob(private val state: ChatFlowSource, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = state.load()
}

internal class SyncCoroutine(private val state: ChatFlowSource, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = state.load()
}
