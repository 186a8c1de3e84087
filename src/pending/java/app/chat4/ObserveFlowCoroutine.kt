/*
 * Re-runs a TaskRunner over the list state as a snapshot flow and hands each changed result to a
 * StateCollector of kind 2.
 */
package app.chat4

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.notifications.ui.TaskRunner

class ObserveFlowCoroutine(
    private val listState: LazyListState,
    private val sessionState: MutableState<Any?>,
) {
    suspend fun run() {
        val flow = snapshotFlow(TaskRunner(listState, 14))
        flow.collect(StateCollector(2, sessionState))
    }
}
