/*
 * Collects the list's interaction events, handing each to a StateCollector of kind 1 along with
 * the session state.
 */
package app.chat4

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

class NudgeLoadCoroutine(
    private val listState: LazyListState,
    private val sessionState: MutableState<Any?>,
) {
    suspend fun run() {
        listState.interactionSource.interactions.collect(StateCollector(1, sessionState))
    }
}
