// Bridges minified names to the library: androidx.compose.foundation.a_2 is R8's merge of foundation facades;
// b = Modifier.background(color, shape) with the color packed as Long, a = background(brush, shape, alpha).
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

object a_2 {
    @JvmStatic
    fun b(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(Color(color.toULong()), shape)
}
