package app.util.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted

/**
 * Collects [upstream] into [state] according to [started]: immediately, after a
 * condition on the subscription count is met, or driven by the commands that
 * [started] derives from the subscription count.
 */
class SubscribeFlow(
    private val started: SharingStarted,
    private val upstream: Flow<Any?>,
    private val state: MutableStateFlow<Any?>,
    private val initialValue: Any?,
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Eager start: collects at once, regardless of subscribers.
        if (started == LoadProfileCoroutine.EAGERLY) {
            upstream.collect(state)
        } else {
            if (started != LoadProfileCoroutine.LAZILY) {
                val commands = StateFlows.distinctUntilChanged(
                    started.command(state.subscriptionCount)
                )
                // Each derived command is applied to the shared state through this collector.
                val collector = EmitCollector(upstream, state, initialValue)
                // The empty terminal collect only drives the command pipeline.
                StateFlows.buffer(StateFlows.mapLatest(commands, SuspendTaskRunner(collector, null)), 0).collect { }
            } else {
                // Lazy start: suspends until the subscription count meets the condition, then
                // starts collecting.
                StateFlows.firstMatching(
                    state.subscriptionCount,
                    SearchEmailsContinuation(2, null)
                )
                upstream.collect(state)
            }
        }
    }
}
