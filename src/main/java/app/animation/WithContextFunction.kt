package app.animation

import androidx.compose.runtime.monotonicFrameClock
import kotlin.coroutines.coroutineContext

class WithContextFunction(val delegate: (Long) -> Any?) {
    /**
     * Throws IllegalStateException if the context has no MonotonicFrameClock. The delegate gets
     * the frame time in nanoseconds.
     */
    suspend fun run(): Any? = coroutineContext.monotonicFrameClock.withFrameNanos(delegate)
}
