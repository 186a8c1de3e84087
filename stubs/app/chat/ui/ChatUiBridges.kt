// Bridges minified names to the library: the renamed members the app.chat.ui callers use — GraphicsLayerScope.b (alpha
// setter), AwaitPointerEventScope.b (awaitPointerEvent), PointerInputScope.J0 (awaitPointerEventScope), DrawScope.a0 (dp to
// px), DrawScope.h (packed size), DrawScope.H (drawLine with packed colour and offsets).
package app.chat.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp

internal fun GraphicsLayerScope.b(value: Float) { alpha = value }

internal suspend fun AwaitPointerEventScope.b(pass: PointerEventPass): PointerEvent = awaitPointerEvent(pass)

internal suspend fun <R> PointerInputScope.J0(block: suspend AwaitPointerEventScope.() -> R): R = awaitPointerEventScope(block)

internal fun DrawScope.a0(dp: Float): Float = dp.dp.toPx()

internal fun DrawScope.h(): Long {
    val s = size
    return (s.width.toRawBits().toLong() shl 32) or (s.height.toRawBits().toLong() and 0xffffffffL)
}

internal fun DrawScope.H(color: Long, start: Long, end: Long, strokeWidth: Float) =
    drawLine(Color(color.toULong()), Offset(start.offsetX(), start.offsetY()), Offset(end.offsetX(), end.offsetY()), strokeWidth)

private fun Long.offsetX(): Float = Float.fromBits((this ushr 32).toInt())
private fun Long.offsetY(): Float = Float.fromBits(this.toInt())
