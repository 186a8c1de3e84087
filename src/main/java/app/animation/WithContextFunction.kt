/*
 * Waits for the next frame of the coroutine context's monotonic frame clock and returns what the
 * delegate computes from that frame's nanosecond time.
 */
package app.animation

import androidx.compose.runtime.monotonicFrameClock
import kotlin.coroutines.coroutineContext

class WithContextFunction(val delegate: (Long) -> Any?) {
    @OptIn(androidx.compose.runtime.ExperimentalComposeApi::class)
    suspend fun run(): Any? = coroutineContext.monotonicFrameClock.withFrameNanos(delegate)
}
