/*
 * Adapts load on a ChatFlowSource into a suspend function of a CoroutineScope for callers that
 * launch such blocks.
 */
package app.chat4

import app.data.prefs.ChatFlowSource
import app.data.prefs.load

class ObserveStateCoroutine4(
    private val viewModelState: ChatFlowSource
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form LaunchActionInvoker starts it in. */
    constructor(viewModelState: ChatFlowSource, @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?) : this(viewModelState)

    /**
     * The scope passed in goes unused, and invoking simply runs load.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()


    suspend fun run() {

        viewModelState.load()
    }
}
