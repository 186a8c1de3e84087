package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.TextStyles

/**
 * A text field in a rounded box of [backgroundColor] with a one-pixel border; the [placeholder]
 * shows in the faint text colour while the field is empty.
 */
@Composable
fun RoundedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    textStyle: TextStyle = TextStyles.input,
    singleLine: Boolean = false,
    minLines: Int = 1,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    cornerRadius: Dp = 10.dp,
    backgroundColor: Color = appColors().fieldBackground,
    contentPadding: PaddingValues = PaddingValues(12.dp),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
) {
    val p = appColors()
    val shape = RoundedCornerShape(cornerRadius)
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.clip(shape).background(backgroundColor, shape).border(1.dp, p.border, shape),
        textStyle = textStyle.copy(color = p.text),
        keyboardOptions = keyboardOptions,
        singleLine = singleLine,
        minLines = minLines,
        maxLines = maxLines,
        cursorBrush = SolidColor(p.text),
        decorationBox = { field ->
            Box(Modifier.padding(contentPadding)) {
                if (value.isEmpty() && !placeholder.isNullOrEmpty()) Text(placeholder, color = p.text3, style = textStyle)
                field()
            }
        },
    )
}

/** A field-like box showing [label] and a chevron; tapping it runs [onClick] (the caller opens its menu). */
@Composable
fun DropdownField(label: String, onClick: () -> Unit, modifier: Modifier = Modifier, width: Dp = 150.dp) {
    val p = appColors()
    val shape = RoundedCornerShape(10.dp)
    Row(
        modifier.width(width).clip(shape).background(p.fieldBackground, shape).border(1.dp, p.border, shape)
            .clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, Modifier.weight(1f), color = p.text, maxLines = 1, style = TextStyles.input)
        Icon(Icons.Filled.ArrowDropDown, null, tint = p.text3)
    }
}

/** An interaction source and whether it is pressed now, for press highlights without a ripple. */
@Composable
fun rememberPressedInteraction(): Pair<MutableInteractionSource, Boolean> {
    val source = remember { MutableInteractionSource() }
    return source to source.collectIsPressedAsState().value
}
