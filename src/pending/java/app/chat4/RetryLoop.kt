/*
 * For a positive count, jumps to the last item at index count-1, then retries.
 */
package app.chat4

import androidx.compose.foundation.lazy.LazyListState

private suspend fun RetryLoop(count: Int, scheduler: LazyListState) {
    if (count > 0) scheduler.scrollToItem(count - 1)
    if (count > 0) scheduler.retryWithDelay(count)
}
