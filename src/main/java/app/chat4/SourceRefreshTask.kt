/*
 * Refreshes a chat flow source, either directly or through the class, whose invoke delegates to
 * the suspend function.
 */
package app.chat4

import app.data.prefs.ChatFlowSource
import app.data.prefs.refresh

internal suspend fun SourceRefreshTask(source: ChatFlowSource) {
    source.refresh()
}

/** The task in the form LaunchActionInvoker starts it in (kind 4). */
internal class SourceRefreshTask(private val source: ChatFlowSource, @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope is unused, so the refresh runs in the invoking coroutine.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = SourceRefreshTask(source)
}
