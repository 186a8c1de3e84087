/*
 * Draws a progress ring into the scope passed to invoke: first an outline in the palette's border2
 * colour, then a mint arc over it. The arc's start is read from the animation's progressState on
 * each call, so each redraw picks up the latest value.
 */
package app.feature.usage

import app.animation.ProgressAnimation
import app.theme.RaiPalette
import kotlin.jvm.functions.Function1

// Draws a ring outline and a quarter arc starting at the animated angle.
class CanvasDrawer(
    val ring: RaiPalette,
    val progress: ProgressAnimation,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(draw: Any?): Any? = when (kind) {
        0 -> {
            val scope = draw as m0.d_2
            // One stroke is built per call and shared by the outline and the arc, so both have the
            // same width.
            val stroke = m0.g_2(scope.a0(2), 0.0f, 1, 0, 26)
            m0.d_2.s0(scope, ring.border2, 0.0f, 0L, stroke, 110)
            // Any Number type is accepted for the state value. A non-numeric value throws on the
            // cast.
            val start = (progress.progressState.value as Number).toFloat()
            m0.d_2.m(
                scope,
                ring.mint,
                start,
                90f,
                0L,
                0L,
                stroke,
                880,
            )
        }
        else -> {
            val scope = draw as m0.d_2
            val stroke = m0.g_2(scope.a0(2), 0.0f, 1, 0, 26)
            m0.d_2.s0(scope, ring.border2, 0.0f, 0L, stroke, 110)
            val start = (progress.progressState.value as Number).toFloat()
            m0.d_2.m(
                scope,
                ring.mint,
                start,
                90f,
                0L,
                0L,
                stroke,
                880,
            )
        }
    }
}
