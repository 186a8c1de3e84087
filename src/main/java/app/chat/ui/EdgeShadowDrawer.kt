package app.chat.ui

import T5.c_2
import j0.e_2
import m0.d_2

/** Draws a line of width [size] along the top (side 0), the bottom (side 1) or the right edge. */
class EdgeShadowDrawer(val size: Float, val side: Int, val color: Long) : (d_2) -> Unit {
    override fun invoke(drawScope: d_2) {
        when (side) {
            // Centering each line half its width c in from the edge keeps the whole stroke inside
            // the area; other side values draw right.
            0 -> { val c = drawScope.a0(size); drawScope.H(color, c_2.g(0f, c / 2f), c_2.g(e_2.d(drawScope.h()), c / 2f), c) }
            1 -> { val c = drawScope.a0(size); drawScope.H(color, c_2.g(0f, e_2.b(drawScope.h()) - c / 2f), c_2.g(e_2.d(drawScope.h()), e_2.b(drawScope.h()) - c / 2f), c) }
            else -> { val c = drawScope.a0(size); drawScope.H(color, c_2.g(e_2.d(drawScope.h()) - c / 2f, 0f), c_2.g(e_2.d(drawScope.h()) - c / 2f, e_2.b(drawScope.h())), c) }
        }
    }
}
