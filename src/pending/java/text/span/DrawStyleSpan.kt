/*
 * A text span that switches paint between fill and stroke according to a DrawStyle. FillStyle sets
 * only FILL. StrokeStyle sets stroke mode, width, miter, join and cap, and clears the path effect.
 * Any other style leaves the paint unchanged.
 */
package text.span

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import drawstyle.DrawStyle
import drawstyle.FillStyle
import drawstyle.StrokeStyle

internal class DrawStyleSpan(@JvmField val style: DrawStyle) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(textPaint: TextPaint?) {
        if (textPaint == null) return

        if (style == FillStyle) {
            textPaint.style = Paint.Style.FILL
            return
        }

        if (style !is StrokeStyle) return

        with(style) {
            textPaint.style = Paint.Style.STROKE
            textPaint.strokeWidth = width
            textPaint.strokeMiter = miter
            textPaint.strokeJoin =
                when (join) {
                    // Join codes 0, 1 and 2 map to MITER, ROUND and BEVEL, and any other value
                    // falls back to MITER.
                    0 -> Paint.Join.MITER
                    1 -> Paint.Join.ROUND
                    2 -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }

            textPaint.strokeCap =
                when (cap) {
                    // Cap codes outside 0 to 2 fall back to BUTT.
                    0 -> Paint.Cap.BUTT
                    1 -> Paint.Cap.ROUND
                    2 -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }

            // Clearing this removes any path effect already on the paint.
            textPaint.pathEffect = null
        }
    }
}
