// Bridges minified names to the library: L0.B_2 SpanStyle (its $default constructor with the mask R8 left; colors,
// font size, letter spacing and background packed as Long), L0.G_2 TextLinkStyles, L0.c_2 AnnotatedString.Builder,
// L0.f_2 AnnotatedString, L0.k_2 LinkAnnotation.Url (ui-text 1.7).
package L0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.TextUnit

typealias G_2 = androidx.compose.ui.text.TextLinkStyles
typealias c_2 = androidx.compose.ui.text.AnnotatedString.Builder
typealias f_2 = androidx.compose.ui.text.AnnotatedString
typealias k_2 = androidx.compose.ui.text.LinkAnnotation.Url

/** SpanStyle(...) $default: a set bit i of mask leaves parameter i at its default. */
fun B_2(
    color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: FontStyle?, fontSynthesis: FontSynthesis?,
    fontFamily: FontFamily?, fontFeatureSettings: String?, letterSpacing: Long, baselineShift: BaselineShift?,
    textGeometricTransform: TextGeometricTransform?, localeList: LocaleList?, background: Long,
    textDecoration: TextDecoration?, shadow: Shadow?, mask: Int,
): SpanStyle {
    fun given(bit: Int) = mask and (1 shl bit) == 0
    return SpanStyle(
        color = if (given(0)) Color(color.toULong()) else Color.Unspecified,
        fontSize = if (given(1)) textUnit(fontSize) else TextUnit.Unspecified,
        fontWeight = if (given(2)) fontWeight else null,
        fontStyle = if (given(3)) fontStyle else null,
        fontSynthesis = if (given(4)) fontSynthesis else null,
        fontFamily = if (given(5)) fontFamily else null,
        fontFeatureSettings = if (given(6)) fontFeatureSettings else null,
        letterSpacing = if (given(7)) textUnit(letterSpacing) else TextUnit.Unspecified,
        baselineShift = if (given(8)) baselineShift else null,
        textGeometricTransform = if (given(9)) textGeometricTransform else null,
        localeList = if (given(10)) localeList else null,
        background = if (given(11)) Color(background.toULong()) else Color.Unspecified,
        textDecoration = if (given(12)) textDecoration else null,
        shadow = if (given(13)) shadow else null,
    )
}

/** A TextUnit as the packed Long the minified code carries (type in bits 32-39, float bits below). */
fun packedTextUnit(unit: TextUnit): Long {
    val type = when (unit.type) {
        androidx.compose.ui.unit.TextUnitType.Sp -> 0x100000000L
        androidx.compose.ui.unit.TextUnitType.Em -> 0x200000000L
        else -> 0L
    }
    return type or (unit.value.toRawBits().toLong() and 0xFFFFFFFFL)
}

/** AnnotatedString(text) in its compiled default form (the mask leaves the span and paragraph lists empty). */
@Suppress("UNUSED_PARAMETER")
fun f_2(mask: Int, text: String, marker: Any?): androidx.compose.ui.text.AnnotatedString = androidx.compose.ui.text.AnnotatedString(text)
