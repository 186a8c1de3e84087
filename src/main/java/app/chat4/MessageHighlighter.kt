/*
 * Scrolls to and briefly highlights the message named by focusMessageId, once. It waits 150 ms and
 * clears scrollFlag before scrolling. It then sets pendingHighlight to the message id for 2.2
 * seconds.
 */
package app.chat4

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun MessageHighlighter(
    viewModel: ChatViewModel2,
    controller: LazyListState,
    highlighted: MutableState<Boolean>,
    messages: MutableState<ChatUiState>,
    scrollFlag: MutableState<Boolean>,
    pendingHighlight: MutableState<Long?>,
) {
    val id = viewModel.focusMessageId ?: return
    if (highlighted.value) return

    val index = messages.value.messages.indexOfFirst { it.id == id }

    // If the id is not in the list, nothing is marked, so a later call can still try again.
    if (index < 0) return

    // This is set before the delays, so a repeat call during them returns early.
    highlighted.value = true

    delay(150)
    scrollFlag.value = false
    controller.animateScrollToItem(index)

    pendingHighlight.value = id

    delay(2_200)
    pendingHighlight.value = null
}
