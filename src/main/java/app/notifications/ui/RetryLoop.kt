package app.notifications.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Requests focus, then brings the field into view after 120 ms and once more 450 ms later.
@OptIn(ExperimentalFoundationApi::class)
class RetryLoop(private val store: FocusRequester, private val sender: BringIntoViewRequester) {

    /**
     * Focus comes first. The second bring-into-view call runs 570 ms after focus.
     */
    suspend fun run() {
        store.requestFocus()
        delay(120); sender.bringIntoView(null)
        delay(450); sender.bringIntoView(null)
    }
}
