/*
 * Both arcs share the same inset and size, so the progress arc lies exactly on the track.
 */
package app.chat.ui

/** Draws a full track ring and a quarter arc rotated by the animated angle. */
class ProgressRingDrawer(
    val strokeWidth: Float,
    val trackColor: Long,
    val progressColor: Long,
    val progressState: app.animation.D_2,
) : (m0.d_2) -> Unit {
    override fun invoke(drawScope: m0.d_2) {
        val stroke = drawScope.a0(strokeWidth)
        // Example: a 100-wide area with a converted stroke of 8 gives size 92 placed at inset 4,
        // so the stroke's outer edge touches 0 and 100.
        val inset = stroke / 2
        val size = U2.b_2.e(
            j0.e_2.d(drawScope.h()) - stroke,
            j0.e_2.b(drawScope.h()) - stroke,
        )
        val topLeft = T5.c_2.g(inset, inset)
        val trackStroke = m0.g_2(stroke, 0f, 0, 0, 30)
        m0.d_2.m(drawScope, trackColor, 0f, 360f, topLeft, size, trackStroke, 832)
        // An angle value of 0 starts the arc at −90°.
        val startAngle = (progressState.j.value as Number).toFloat() - 90f
        val arcTopLeft = T5.c_2.g(inset, inset)
        val arcStroke = m0.g_2(stroke, 0f, 0, 0, 26)
        m0.d_2.m(drawScope, progressColor, startAngle, 90f, arcTopLeft, size, arcStroke, 832)
    }
}
