/*
 * Collects stroked shapes as path data on one builder made from the given name. Each drawing
 * helper formats its shape into path text and hands it to strokePath or appendPath.
 */
package app.chat.ui

import k0.U_2

class IconPathBuilder(name: String) {
    @JvmField val builder = q0.e_2(name, 24f, 24f, 24f, 24f, 0L, 0, false, 224)

    /**
     * Starts at the leftmost point and draws two half arcs, so cx 12, cy 12, r 10 gives M2.0 12.0
     * followed by arcs of +20 and −20 in x.
     */
    fun drawCircle(cx: Float, cy: Float, r: Float) {
        strokePath("M${cx - r} $cy a$r $r 0 1 0 ${2 * r} 0 a$r $r 0 1 0 ${-2 * r} 0", 2f)
    }

    fun drawDot(cx: Float) {
        val r = 1.3f
        appendPath("M${cx - r} 12.0 a$r $r 0 1 0 ${2 * r} 0 a$r $r 0 1 0 ${-2 * r} 0")
    }

    fun appendPath(data: String) {
        val path = q0.H_2.a(data)
        val empty = U_2(k0.v_2.b)
        q0.e_2.a(builder, path, empty, null, 0f, 16372)
    }

    fun drawLine(x1: Float, y1: Float, x2: Float, y2: Float) {
        strokePath("M$x1 $y1 L$x2 $y2", 2f)
    }

    /**
     * When r is above zero, each edge is shortened by 2r and the edges are joined by quarter arcs,
     * so r should not exceed half of w or h.
     */
    fun drawRoundedRect(x: Float, y: Float, w: Float, h: Float, r: Float = 0f) {
        val d = if (r == 0f) {
            "M$x $y h$w v$h h${-w} z"
        } else {
            val iw = w - 2 * r
            val ih = h - 2 * r
            "M${x + r} $y h$iw a$r $r 0 0 1 $r $r v$ih a$r $r 0 0 1 ${-r} $r h${-iw} a$r $r 0 0 1 ${-r} ${-r} v${-ih} a$r $r 0 0 1 $r ${-r} z"
        }
        strokePath(d, 2f)
    }

    fun strokePath(data: String, width: Float) {
        val path = q0.H_2.a(data)
        val empty = U_2(k0.v_2.b)
        q0.e_2.a(builder, path, null, empty, width, 15446)
    }
}
