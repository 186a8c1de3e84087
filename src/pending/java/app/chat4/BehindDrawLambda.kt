/*
 * Draws a full-width rounded bar centred vertically, with a height set by a fraction. In Live
 * status the fraction is pulse.f() times sizeFactor plus baseAlpha; otherwise it comes from a
 * cosine of the progress.
 */
package app.chat4

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import app.animation.ProgressAnimation

class BehindDrawLambda(
    private val status: PulseStatus,
    private val baseAlpha: Float,
    private val pulse: R.a0_2,
    private val sizeFactor: Float,
    private val brush: Brush,
    private val progress: ProgressAnimation,
) : Function1<DrawScope, Unit> {
    override fun invoke(p1: DrawScope) {
        // When not Live, progress 0 gives 0.22 and progress 0.5 gives 0.2 + 0.22 = 0.42.
        val pulseAlpha = if (status == PulseStatus.Live) pulse.f() * sizeFactor + baseAlpha
        else (0.5 - kotlin.math.cos(progress.state.value * 2 * kotlin.math.PI) * 0.5).toFloat() * 0.2f + 0.22f
        // The 0.12 to 1 clamp can only change the Live value. For example, 40 px at 0.42 gives a
        // 16.8 px bar whose top is at 11.6 px.
        val barHeight = p1.size.height * pulseAlpha.coerceIn(0.12f, 1f)
        val topLeft = Offset(0f, (p1.size.height - barHeight) / 2f)
        val drawSize = Size(p1.size.width, barHeight)
        val cornerPx = with(p1) { 2.dp.toPx() }
        val cornerRadius = CornerRadius(cornerPx, cornerPx)
        p1.drawRoundRect(
            brush = brush,
            topLeft = topLeft,
            size = drawSize,
            cornerRadius = cornerRadius,
        )
        return
    }
}
