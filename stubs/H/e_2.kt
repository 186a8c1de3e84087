// Bridges minified names to the library: H.e_2 is foundation's RoundedCornerShapeKt; field a = CircleShape,
// a(size) = RoundedCornerShape(size.dp).
package H

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.RoundedCornerShape as Rounded

object e_2 {
    @JvmField
    val a: RoundedCornerShape = CircleShape

    @JvmStatic
    fun a(size: Float): RoundedCornerShape = Rounded(androidx.compose.ui.unit.Dp(size))

    /** RoundedCornerShape(size) for a size already in Dp (the Kotlin callers). */
    @JvmStatic
    fun a(size: androidx.compose.ui.unit.Dp): RoundedCornerShape = Rounded(size)
}
