// Bridges a made-up name to the library: TextStyle.copy in the compiled form the explicit-Composer modals call;
// the mask's bits mark the arguments left at their defaults (bit 2 the weight, bit 17 the line height, packed sp).
package text

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object TextStyle {
    @Suppress("UNUSED_PARAMETER")
    fun copyOf(
        style: androidx.compose.ui.text.TextStyle, color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: Any?,
        fontSynthesis: Any?, letterSpacing: Long, fontFamily: Any?, lineHeight: Long, textAlign: Any?, textIndent: Any?,
        mask: Int,
    ): androidx.compose.ui.text.TextStyle {
        var copy = style
        if (mask and (1 shl 2) == 0) copy = copy.copy(fontWeight = fontWeight)
        if (mask and (1 shl 17) == 0) copy = copy.copy(lineHeight = Float.fromBits(lineHeight.toInt()).sp)
        return copy
    }
}
