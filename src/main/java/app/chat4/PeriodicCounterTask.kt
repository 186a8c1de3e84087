/*
 * Increments the counter once per second until the coroutine is cancelled.
 */
package app.chat4

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun StateValue(count: MutableState<Int>) {
    while (true) {
        delay(1000L)
        count.value += 1
    }
}
