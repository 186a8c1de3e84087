// Bridges minified names to the library: k0.v_2(value) boxes a packed color into androidx.compose.ui.graphics.Color;
// k0.F_2(colors, stops, start, end) is the LinearGradient brush (internal constructor; Brush.linearGradient builds it),
// start and end packed Offsets.
package k0

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.geometry.Offset

fun v_2(value: Long): Color = Color(value.toULong())

fun F_2(colors: List<Color>, stops: List<Float>?, start: Long, end: Long): Brush {
    val from = Offset(Float.fromBits((start ushr 32).toInt()), Float.fromBits(start.toInt()))
    val to = Offset(Float.fromBits((end ushr 32).toInt()), Float.fromBits(end.toInt()))
    return if (stops == null) {
        Brush.linearGradient(colors, from, to)
    } else {
        Brush.linearGradient(*stops.zip(colors).toTypedArray(), start = from, end = to)
    }
}
