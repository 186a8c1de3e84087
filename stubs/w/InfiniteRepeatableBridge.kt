// Bridges minified names to the library: infiniteRepeatable(animation, repeatMode, initialStartOffset) for w.d_2.k
// (a mangled name Java cannot call); a set bit 4 of mask keeps the default StartOffset(0), else the packed offset is
// used.
@file:JvmName("InfiniteRepeatableBridge")

package w

import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.StartOffsetType
import androidx.compose.animation.core.infiniteRepeatable

fun <T> infiniteRepeatable(
    animation: DurationBasedAnimationSpec<T>, repeatMode: RepeatMode, mask: Int, initialStartOffset: Long,
): InfiniteRepeatableSpec<T> =
    if (mask and 4 != 0) infiniteRepeatable(animation, repeatMode)
    else infiniteRepeatable(
        animation, repeatMode,
        // StartOffset's packed value is offsetMillis times its type (-1 Delay, 1 FastForward).
        StartOffset(
            kotlin.math.abs(initialStartOffset).toInt(),
            if (initialStartOffset < 0) StartOffsetType.Delay else StartOffsetType.FastForward,
        ),
    )
