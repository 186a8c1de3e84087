/*
 * Draws a one-dp line in the stored color along the bottom edge, spanning the full width of the
 * draw area.
 */
package app.chat4

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

class BackgroundDrawer(
    val color: Long
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawLine(
            color = Color(this.color.toULong()),
            start = Offset(0.0f, scope.size.height),
            end = Offset(scope.size.width, scope.size.height),
            strokeWidth = with(scope) { 1.dp.toPx() }
        )
    }
}
