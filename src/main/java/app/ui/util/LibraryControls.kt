/*
 * Small controls for the library screens: a press-state helper, a bottom hairline modifier, and
 * pill and round icon buttons. Colours come from LocalRaiPalette.current, and both buttons take
 * taps through the kit's tappable with enabled left at its default of true.
 */
package app.ui.util

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.LocalRaiPalette

/** An interaction source and whether it is pressed right now. */
@Composable
fun rememberPressState(): Pair<MutableInteractionSource, Boolean> {
    // remember keeps the same source across recompositions, so a press in progress is not lost
    // when the caller recomposes.
    val source = remember { MutableInteractionSource() }
    // Reading .value subscribes the caller, so it recomposes when a press starts or ends; the
    // returned source must be handed to the element whose presses should be tracked.
    val pressed = source.collectIsPressedAsState().value
    return source to pressed
}

/** A 1px line of [color] along the bottom edge. */
fun Modifier.bottomDivider(color: Color): Modifier = drawBehind {
    // Moving half a pixel up from the bottom keeps the 1px stroke inside the bounds: at a height
    // of 40 the line is drawn at y 39.5 and covers 39 to 40.
    val y = size.height - 0.5f
    drawLine(color, Offset(0f, y), Offset(size.width, y), strokeWidth = 1f)
}

/** A rounded text button; [selected] fills it with the soft accent. */
@Composable
fun PillButton(
    text: String,
    onClick: () -> Unit,
    selected: Boolean = false,
    style: TextStyle,
    cornerRadius: Dp,
) {
    val colors = LocalRaiPalette.current
    val shape = RoundedCornerShape(cornerRadius)
    // Clip comes before background and tappable, so the fill and the touch feedback both follow
    // the rounded shape; the padding comes last, so it insets only the text.
    Box(
        Modifier
            .clip(shape)
            .background(if (selected) colors.mintSoft else colors.surface2)
            .border(1.dp, if (selected) colors.mint else colors.border, shape)
            .tappable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
    ) {
        // maxLines = 1 keeps the pill a single line tall, and a selected pill's text turns mint to
        // match its border.
        Text(text, color = if (selected) colors.mint else colors.text2, maxLines = 1, style = style)
    }
}

/** A round icon button of [size] with an icon of [iconSize]. */
@Composable
fun AppIconButton(
    icon: ImageVector,
    onClick: () -> Unit,
    size: Dp = 36.dp,
    iconSize: Dp = 18.dp,
    contentDescription: String? = null,
) {
    // Clipping to a circle before tappable keeps the press feedback round.
    Box(
        Modifier.size(size).clip(CircleShape).tappable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The tint is always the palette's text2, because this button has no enabled or selected
        // state.
        Icon(icon, contentDescription, Modifier.size(iconSize), tint = LocalRaiPalette.current.text2)
    }
}
