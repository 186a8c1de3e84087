/*
 * Layout pieces for the project screens: spacers, a ripple-free tap modifier and three tappable
 * surfaces, namely an accent button, a round icon action and a surface card. Each reads
 * LocalRaiPalette.current and takes taps through the kit's tappable. AccentButton and IconAction
 * fade through alpha when disabled and pass enabled=false to tappable, so they then ignore taps.
 */
package app.ui.util

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.LocalRaiPalette
import app.theme.TextStyles
import app.ui.components.tappable

/** Vertical gap of [height]. */
@Composable
fun VSpace(height: Dp) = Spacer(Modifier.height(height))

/** Horizontal gap of [width]. */
@Composable
fun HSpace(width: Dp) = Spacer(Modifier.width(width))

/** Clickable without a ripple (the kit's tappable). */
fun Modifier.tapClickable(enabled: Boolean = true, onClick: () -> Unit): Modifier = tappable(enabled, onClick)

/** A pill button: filled with the accent when [primary], outlined otherwise. */
@Composable
fun AccentButton(text: String, onClick: () -> Unit, primary: Boolean = true, enabled: Boolean = true) {
    val p = LocalRaiPalette.current
    val shape = RoundedCornerShape(AppDimens.buttonRadius)
    // alpha is applied first, so a disabled button fades to half as a whole: fill, border and
    // text. clip comes before background and tappable, so the fill and the touch area follow the
    // rounded shape.
    Box(
        Modifier
            .alpha(if (enabled) 1f else 0.5f)
            .clip(shape)
            .background(if (primary) p.mint else p.surface2, shape)
            .border(1.dp, if (primary) p.mint else p.border, shape)
            .tappable(enabled, onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        // onAccent keeps primary text readable on the mint fill, while outlined buttons use the
        // normal text colour.
        Text(text, color = if (primary) p.onAccent else p.text, style = TextStyles.label1)
    }
}

/** A round icon button of [size] drawing [icon] at [iconSize]; dimmed and inert when not [enabled]. */
@Composable
fun IconAction(
    icon: ImageVector,
    onClick: () -> Unit,
    size: Dp = 32.dp,
    iconSize: Dp = 18.dp,
    enabled: Boolean = true,
    contentDescription: String? = null,
) {
    val p = LocalRaiPalette.current
    // Rounding by half the size gives a circle at any size, for example 16dp corners on the
    // default 32dp; a disabled action fades to 0.4.
    Box(
        Modifier.size(size).alpha(if (enabled) 1f else 0.4f).clip(RoundedCornerShape(size / 2)).tappable(enabled, onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The tint stays text2 in both states, because the dimming comes from the Box's alpha.
        Icon(icon, contentDescription, Modifier.size(iconSize), tint = p.text2)
    }
}

/** A bordered surface card with [radius] corners; tappable when [onClick] is given. */
@Composable
fun SurfaceCard(
    radius: Dp = AppDimens.cardRadius,
    contentPadding: PaddingValues = PaddingValues(12.dp),
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val p = LocalRaiPalette.current
    val shape = RoundedCornerShape(radius)
    // The 3dp vertical padding sits outside the clip, so stacked cards keep a 6dp gap. then() adds
    // tappable only when onClick is non-null, so a card without it takes no taps. contentPadding
    // comes last and insets the content inside the border.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 3.dp)
            .clip(shape)
            .background(p.surface, shape)
            .border(1.dp, p.border, shape)
            .then(if (onClick != null) Modifier.tappable(onClick = onClick) else Modifier)
            .padding(contentPadding),
        content = content,
    )
}
