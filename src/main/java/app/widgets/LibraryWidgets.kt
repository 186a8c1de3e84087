package app.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import app.theme.LocalRaiPalette
import app.ui.components.tappable

/** Empty space of [size] in both directions (in a Column it is a vertical gap, in a Row a horizontal one). */
@Composable
fun Gap(size: Dp) {
    Spacer(Modifier.size(size))
}

/** Click without a ripple. */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = tappable(onClick = onClick)

/**
 * A single-line search field on a rounded [background] with a [placeholder] while empty.
 * maxLength 0 means no limit; a longer input is cut to maxLength.
 */
@Composable
fun SearchBarContainer(
    searchQuery: String,
    onQueryChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    textStyle: TextStyle,
    maxLength: Int = 0,
    cornerRadius: Dp,
    background: Color,
    contentPadding: PaddingValues,
) {
    val palette = LocalRaiPalette.current
    Box(modifier.background(background, RoundedCornerShape(cornerRadius)).padding(contentPadding)) {
        if (searchQuery.isEmpty()) {
            Text(placeholder, color = palette.text3, style = textStyle)
        }
        BasicTextField(
            value = searchQuery,
            onValueChange = { onQueryChange(if (maxLength > 0) it.take(maxLength) else it) },
            singleLine = true,
            textStyle = textStyle.copy(color = palette.text),
        )
    }
}
