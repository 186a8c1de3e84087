/*
 * Refreshes a chat flow source, either through the suspend function or through the class, whose
 * invoke calls that function.
 */
package app.chat4

import app.data.prefs.ChatFlowSource
import app.data.prefs.refresh

internal suspend fun CacheWarmupTask(source: ChatFlowSource): Unit {
    source.refresh()
}

/** The task in the form LaunchActionInvoker starts it in (kind 5). */
internal class CacheWarmupTask(private val source: ChatFlowSource, @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored, so the refresh runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = CacheWarmupTask(source)
}
