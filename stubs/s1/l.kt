// Bridges minified names to the library: s1.l is an R8 merge holding foundation's BorderKt; j = Modifier.border(width,
// color, shape) with the width in dp and the color packed as Long.
package s1

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

object l {
    @JvmStatic
    fun j(modifier: Modifier, width: Float, color: Long, shape: Shape): Modifier =
        modifier.border(width.dp, Color(color.toULong()), shape)
}
