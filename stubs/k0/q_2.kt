// Bridges minified names to the library: k0.q_2 is R8's merge of ui-graphics top-level functions (RectangleShapeKt,
// ColorKt, AndroidPath_androidKt).
package k0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb

object q_2 {
    /** RectangleShape. */
    @JvmField
    val a: Shape = RectangleShape

    /** Color(color: Int). */
    @JvmStatic
    @JvmName("c")
    fun c(color: Int): Color = Color(color)

    /** Color(color: Long). */
    @JvmStatic
    @JvmName("d")
    fun d(color: Long): Color = Color(color)

    /** Path(). */
    @JvmStatic
    fun h(): Path = Path()

    /** Color.toArgb(). */
    @JvmStatic
    @JvmName("z")
    fun z(color: Color): Int = color.toArgb()
}
