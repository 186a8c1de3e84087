package app.chat4

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/** Requests focus after a short delay, ignoring any failure. */
internal class DelayedFlushTask(
    private val target: FocusRequester,
) {
    suspend fun run() {
        delay(50L)
        // Failures from requestFocus are discarded, not propagated.
        runCatching { target.requestFocus() }
    }
}
