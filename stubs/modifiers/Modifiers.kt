// Bridges made-up names to the library: Modifier.clip, and Offset(x, y) in its packed form (x's bits high, y's low).
package modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape

object Clips {
    fun clip(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)
}

object Geometry {
    fun offset(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
}
