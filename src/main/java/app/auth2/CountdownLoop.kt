package app.auth2

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Counts the state down from 30 to 0, one step per second
internal fun countdownLoop(countdown: MutableIntState): suspend CoroutineScope.() -> Unit = {
    countdown.intValue = 30
    while (countdown.intValue > 0) {
        // Waits before each decrement, so 30 shows a full second and the loop stops at exactly 0.
        delay(1000L)
        countdown.intValue -= 1
    }
}
