// Bridges minified names to the library: app.data.prefs.TextComposables is R8's merge of material3's Text (Text) and
// foundation's BasicTextField as the chat's editor field (field).
package app.data.prefs

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.theme.LocalRaiPalette

object TextComposables {
    /** material3 Text with the arguments the callers name; the rest keep the library's defaults. */
    @Composable
    fun Text(
        text: String,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        maxLines: Int = Int.MAX_VALUE,
        style: TextStyle = TextStyle.Default,
    ) = androidx.compose.material3.Text(text, modifier, color = color, maxLines = maxLines, style = style)

    /** A full-width BasicTextField in the palette's text colour, outlined in [color], the text inset by [contentPadding]. */
    @Composable
    fun field(
        value: String,
        onValueChange: (String) -> Unit,
        style: TextStyle,
        singleLine: Boolean,
        minLines: Int,
        color: Color,
        contentPadding: PaddingValues,
    ) {
        val text = LocalRaiPalette.current.text
        val shape = RoundedCornerShape(8.dp)
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().border(1.dp, color, shape),
            textStyle = style.copy(color = text),
            singleLine = singleLine,
            minLines = minLines,
            cursorBrush = SolidColor(text),
            decorationBox = { inner -> Box(Modifier.padding(contentPadding)) { inner() } },
        )
    }
}
