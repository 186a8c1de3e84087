/*
 * Only runs when enabled is true and interval is nonzero. If a response is streaming or the list
 * cannot scroll further, it calls setStreamingState directly. Otherwise it first animates to item
 * interval - 1, then calls setStreamingState.
 */
package app.chat4

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

suspend fun CountdownLoop(
    interval: Int,
    listState: LazyListState,
    enabled: MutableState<Boolean>,
    remaining: MutableState<ChatUiState>,
) {

    if (enabled.value && interval != 0) {

            if (remaining.value.isStreaming || !listState.canScrollForward) {
                setStreamingState(listState, interval)
            } else {
                // With an interval of 10, the list scrolls to index 9.
                listState.animateScrollToItem(interval - 1)
                setStreamingState(listState, interval)
            }

    }
}
