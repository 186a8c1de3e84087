/*
 * Draws a ring: both m0.d_2.m calls share topLeft, arcSize and strokeWidth, and the arc's start
 * angle is read from progressState.angle on every invoke.
 */
package app.settings2

import app.animation.ProgressAnimation

class ProgressRingDrawer(
    val color: Long,
    val progressState: ProgressAnimation
) : Function1<m0.d_2, Unit> {

    // Faint full-circle track, then a quarter arc starting at the animated angle
    override fun invoke(drawScope: m0.d_2) {
        val strokeDp = 2.0f
        val strokeWidth = drawScope.a0(strokeDp)
        val arcSize = U2.b_2.e(
            j0.e_2.d(drawScope.h()) - strokeWidth,
            j0.e_2.b(drawScope.h()) - strokeWidth
        )
        // With strokeDp at 2.0f the inset is half of strokeWidth, e.g. 6 gives 3, while arcSize is
        // reduced by the whole strokeWidth.
        val inset = strokeWidth / strokeDp
        val topLeft = T5.c_2.g(inset, inset)
        val ringColor = color
        m0.d_2.m(
            drawScope, k0.v_2.b(0.25f, ringColor), 0.0f, 360.0f, topLeft, arcSize,
            m0.g_2(strokeWidth, 0.0f, 0, 0, 30), 832
        )
        m0.d_2.m(
            drawScope, ringColor, (progressState.angle.getValue() as Number).toFloat(), 90.0f, topLeft, arcSize,
            m0.g_2(strokeWidth, 0.0f, 1, 0, 26), 832
        )
    }
}
