// Bridges minified names to the library: androidx.compose.foundation.a_2 is R8's merge of foundation facades;
// b = Modifier.background(color, shape) with the color packed as Long, a = background(brush, shape, alpha),
// f = Modifier.clickable(enabled, onClickLabel, role, onClick).
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

object a_2 {
    @JvmStatic
    fun b(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(Color(color.toULong()), shape)

    /** b with the colour as a Color or as its ULong value (the half-restored callers' form). */
    @JvmStatic
    fun b(modifier: Modifier, color: Color, shape: Shape): Modifier = modifier.background(color, shape)

    @JvmStatic
    fun b(modifier: Modifier, color: ULong, shape: Shape): Modifier = modifier.background(Color(color), shape)

    /** Modifier.background(brush, shape, alpha) $default: mask bit 1 defaults shape (RectangleShape), bit 2 alpha. */
    @JvmStatic
    fun a(modifier: Modifier, brush: Brush, shape: Shape?, mask: Int): Modifier =
        modifier.background(brush, if (mask and 2 == 0 && shape != null) shape else androidx.compose.ui.graphics.RectangleShape)

    /** Modifier.clickable(enabled, onClickLabel, role, onClick) $default: mask bits 0-2 default enabled, the label
     * and the role. */
    @JvmStatic
    fun f(
        modifier: Modifier, enabled: Boolean, onClickLabel: String?, role: androidx.compose.ui.semantics.Role?,
        onClick: () -> Unit, mask: Int,
    ): Modifier = modifier.clickable(
        enabled = if (mask and 1 == 0) enabled else true,
        onClickLabel = if (mask and 2 == 0) onClickLabel else null,
        role = if (mask and 4 == 0) role else null,
        onClick = onClick,
    )
}
