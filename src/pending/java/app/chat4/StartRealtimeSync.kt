/*
 * Suspends while collecting the view model's event flow through an EventCollector wrapping
 * onEvent.
 */
package app.chat4

import actions.EventCollector

internal class StartRealtimeSync(
    private val viewModel: ChatViewModel2,
    private val onEvent: () -> Unit
) {
    suspend fun run() {
        viewModel.eventFlow.collect(EventCollector(onEvent, 18))
    }
}
