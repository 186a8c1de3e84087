package app.settings2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.TextStyles
import app.ui.components.RoundedTextField
import app.ui.theme.currentPalette

// The settings panes' small text and field pieces, in the form their callers in this package use.

/** A line of fine print under a setting, in the faint text colour. */
@Composable
fun CaptionText(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier, color = currentPalette().text3, style = TextStyles.caption)
}

/** A dialog's explanatory paragraph; spans may emphasise parts of it ([emphasisSpanStyle]). */
@Composable
fun SummaryText(text: AnnotatedString, modifier: Modifier = Modifier) {
    HintText(text, modifier)
}

/** The emphasis inside a [SummaryText]: primary text colour, semi-bold. */
@Composable
fun emphasisSpanStyle(): SpanStyle = SpanStyle(color = currentPalette().textPrimary, fontWeight = FontWeight.SemiBold)

/** A single-line field; input beyond [maxChars] is cut off. */
@Composable
fun InputField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String? = null,
    maxChars: Int = Int.MAX_VALUE,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
) {
    SingleLineInput(value, onValueChange, placeholder, maxChars, keyboardOptions = keyboardOptions)
}

/**
 * A multi-line field of [minLines] to [maxLines] lines; the [placeholder] (or, without one, the
 * [label]) shows while it is empty, and input beyond [maxChars] is cut off.
 */
@Composable
fun OutlinedInputField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String? = null,
    label: String? = null,
    minLines: Int = 2,
    maxLines: Int = Int.MAX_VALUE,
    maxChars: Int = Int.MAX_VALUE,
) {
    val limitedChange = remember(maxChars, onValueChange) { { text: String -> onValueChange(text.take(maxChars)) } }
    RoundedTextField(
        value = value,
        onValueChange = limitedChange,
        modifier = Modifier.fillMaxWidth(),
        placeholder = placeholder ?: label,
        textStyle = TextStyles.input,
        minLines = minLines,
        maxLines = maxOf(minLines, maxLines),
        backgroundColor = currentPalette().fieldBackground,
        contentPadding = PaddingValues(12.dp, 10.dp, 12.dp, 10.dp),
    )
}
