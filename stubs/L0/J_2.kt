// Bridges minified names to the library: L0.J_2(...) is TextStyle's $default constructor as R8 cut it down to
// (color, fontSize, fontWeight, fontFamily, letterSpacing, textAlign, lineHeight, platformStyle, lineHeightStyle, mask);
// a set mask bit (24-parameter numbering) takes that parameter's default. Java cannot call the synthetic constructor.
// b is TextStyle.copy's $default form as R8 cut it down (Kotlin callers reach it through TextStyle.Companion.b in the
// member bridges of their package).
@file:JvmName("J_2")

package L0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

fun create(
    color: Long,
    fontSize: Long,
    fontWeight: FontWeight?,
    fontFamily: FontFamily?,
    letterSpacing: Long,
    textAlign: Int,
    lineHeight: Long,
    platformStyle: PlatformTextStyle?,
    lineHeightStyle: LineHeightStyle?,
    mask: Int,
): TextStyle {
    fun given(bit: Int) = mask and (1 shl bit) == 0
    return TextStyle(
        color = if (given(0)) Color(color.toULong()) else Color.Unspecified,
        fontSize = if (given(1)) textUnit(fontSize) else TextUnit.Unspecified,
        fontWeight = if (given(2)) fontWeight else null,
        fontFamily = if (given(5)) fontFamily else null,
        letterSpacing = if (given(7)) textUnit(letterSpacing) else TextUnit.Unspecified,
        textAlign = if (given(15)) TextAlign.values()[textAlign - 1] else TextAlign.Unspecified,
        lineHeight = if (given(17)) textUnit(lineHeight) else TextUnit.Unspecified,
        platformStyle = if (given(19)) platformStyle else null,
        lineHeightStyle = if (given(20)) lineHeightStyle else null,
    )
}

/**
 * TextStyle.copy as R8 left it: (style, color, fontSize, fontWeight, p3, p4, letterSpacing, p6, lineHeight, p8, p9, mask),
 * mask in the 24-parameter numbering. Every call site gives only color (bit 0), fontSize (1), fontWeight (2),
 * letterSpacing (7) and lineHeight (17); the other kept positions are always null and masked, so they are not read.
 */
fun b(
    style: TextStyle,
    color: Long,
    fontSize: Long,
    fontWeight: FontWeight?,
    p3: Any?,
    p4: Any?,
    letterSpacing: Long,
    p6: Any?,
    lineHeight: Long,
    p8: Any?,
    p9: Any?,
    mask: Int,
): TextStyle {
    fun given(bit: Int) = mask and (1 shl bit) == 0
    return style.copy(
        color = if (given(0)) Color(color.toULong()) else style.color,
        fontSize = if (given(1)) textUnit(fontSize) else style.fontSize,
        fontWeight = if (given(2)) fontWeight else style.fontWeight,
        letterSpacing = if (given(7)) textUnit(letterSpacing) else style.letterSpacing,
        lineHeight = if (given(17)) textUnit(lineHeight) else style.lineHeight,
    )
}

/** A TextUnit from its packed form (type in bits 32-39: 1 Sp, 2 Em; value as float bits in the low 32). */
internal fun textUnit(packed: Long): TextUnit = when (packed and 0xFF00000000L) {
    0x100000000L -> TextUnit(Float.fromBits(packed.toInt()), TextUnitType.Sp)
    0x200000000L -> TextUnit(Float.fromBits(packed.toInt()), TextUnitType.Em)
    else -> TextUnit.Unspecified
}
