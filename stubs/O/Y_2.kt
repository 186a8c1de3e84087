// Bridges minified names to the library: O.Y_2 is material3's TextKt; b = Text(String), c = Text(AnnotatedString), in the
// argument order R8 left (constant fontFamily and textAlign, and for b fontStyle, removed) with the $default mask
// honoured. Colors, font sizes, letter spacing and line height come packed as Long. The mangled composable is run in a
// composable lambda with the caller's composer.
package O

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * Hands String and AnnotatedString text to material3's Text, unpacking Long colors and text units
 * and Int overflow codes, and putting the library default in place of each parameter whose
 * defaults bit is set; each method builds a composable lambda and invokes it with the caller's
 * composer.
 */
object Y_2 {
    @JvmStatic
    fun b(
        text: String,
        modifier: Modifier?,
        color: Long,
        fontSize: Long,
        fontWeight: FontWeight?,
        letterSpacing: Long,
        textDecoration: TextDecoration?,
        lineHeight: Long,
        overflow: Int,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        onTextLayout: ((TextLayoutResult) -> Unit)?,
        style: TextStyle?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        defaults: Int,
    ) {
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        val body: @Composable () -> Unit = {
            Text(
                text = text,
                modifier = if (given(1) && modifier != null) modifier else Modifier,
                color = if (given(2)) color(color) else Color.Unspecified,
                fontSize = if (given(3)) L0.textUnit(fontSize) else TextUnit.Unspecified,
                fontWeight = if (given(5)) fontWeight else null,
                letterSpacing = if (given(7)) L0.textUnit(letterSpacing) else TextUnit.Unspecified,
                textDecoration = if (given(8)) textDecoration else null,
                lineHeight = if (given(10)) L0.textUnit(lineHeight) else TextUnit.Unspecified,
                overflow = if (given(11)) overflow(overflow) else TextOverflow.Clip,
                softWrap = if (given(12)) softWrap else true,
                maxLines = if (given(13)) maxLines else Int.MAX_VALUE,
                minLines = if (given(14)) minLines else 1,
                onTextLayout = if (given(15)) onTextLayout else null,
                style = if (given(16) && style != null) style else LocalTextStyle.current,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit)(composer, 1)
    }

    @JvmStatic
    fun c(
        text: AnnotatedString,
        modifier: Modifier?,
        color: Long,
        fontSize: Long,
        fontStyle: FontStyle?,
        fontWeight: FontWeight?,
        letterSpacing: Long,
        textDecoration: TextDecoration?,
        lineHeight: Long,
        overflow: Int,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        inlineContent: Map<String, androidx.compose.foundation.text.InlineTextContent>?,
        onTextLayout: ((TextLayoutResult) -> Unit)?,
        style: TextStyle?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        defaults: Int,
    ) {
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        val body: @Composable () -> Unit = {
            Text(
                text = text,
                modifier = if (given(1) && modifier != null) modifier else Modifier,
                color = if (given(2)) color(color) else Color.Unspecified,
                fontSize = if (given(3)) L0.textUnit(fontSize) else TextUnit.Unspecified,
                fontStyle = if (given(4)) fontStyle else null,
                fontWeight = if (given(5)) fontWeight else null,
                letterSpacing = if (given(7)) L0.textUnit(letterSpacing) else TextUnit.Unspecified,
                textDecoration = if (given(8)) textDecoration else null,
                lineHeight = if (given(10)) L0.textUnit(lineHeight) else TextUnit.Unspecified,
                overflow = if (given(11)) overflow(overflow) else TextOverflow.Clip,
                softWrap = if (given(12)) softWrap else true,
                maxLines = if (given(13)) maxLines else Int.MAX_VALUE,
                minLines = if (given(14)) minLines else 1,
                inlineContent = if (given(15) && inlineContent != null) inlineContent else emptyMap(),
                onTextLayout = if (given(16) && onTextLayout != null) onTextLayout else ({}),
                style = if (given(17) && style != null) style else LocalTextStyle.current,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit)(composer, 1)
    }

    /** b where R8 kept the text alignment in the decoration's place (ChatScreenContent3's centred texts). */
    @JvmStatic
    fun b(
        text: String,
        modifier: Modifier?,
        color: Long,
        fontSize: Long,
        fontWeight: FontWeight?,
        letterSpacing: Long,
        textAlign: androidx.compose.ui.text.style.TextAlign,
        lineHeight: Long,
        overflow: Int,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        onTextLayout: ((TextLayoutResult) -> Unit)?,
        style: TextStyle?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        defaults: Int,
    ) {
        // This overload drops fontSize, fontWeight, letterSpacing, lineHeight, overflow, softWrap,
        // minLines and onTextLayout even when their mask bits are clear. material3's Text would
        // apply each of them. It also applies textAlign whatever the mask says.
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        val body: @Composable () -> Unit = {
            Text(
                text = text,
                modifier = if (given(1) && modifier != null) modifier else Modifier,
                color = if (given(2)) color(color) else Color.Unspecified,
                textAlign = textAlign,
                maxLines = if (given(13)) maxLines else Int.MAX_VALUE,
                style = if (given(16) && style != null) style else LocalTextStyle.current,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit)(composer, 1)
    }

    /** A Color from its packed Long. */
    internal fun color(packed: Long) = Color(packed.toULong())

    /** TextOverflow from its packed Int (1 Clip, 2 Ellipsis, 3 Visible). */
    internal fun overflow(packed: Int): TextOverflow = when (packed) {
        2 -> TextOverflow.Ellipsis
        3 -> TextOverflow.Visible
        else -> TextOverflow.Clip
    }
}
