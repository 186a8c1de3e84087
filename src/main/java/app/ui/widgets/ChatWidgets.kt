/*
 * Two bare clickable controls for the chat screens, an icon button and a text button, which take
 * their colours from the caller rather than the palette. Both use the standard clickable, so a tap
 * shows the default ripple clipped to the control's shape.
 */
package app.ui.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.TextStyles

/** A clickable [size] box of [shape] with [imageVector] centred in it at [icon] size, tinted [color]. */
@Composable
fun IconButton(
    imageVector: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp,
    icon: Dp,
    color: Color,
    shape: Shape = CircleShape,
    contentDescription: String? = null,
) {
    // The caller's modifier comes first, so it can position or pad the button; clickable follows
    // size and clip, so the ripple stays inside shape. icon sizes the glyph within the box: a 40dp
    // box with a 20dp icon leaves 10dp around it.
    Box(modifier.size(size).clip(shape).clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        Icon(imageVector, contentDescription, Modifier.size(icon), tint = color)
    }
}

/** A small clickable [text] label in [color]. */
@Composable
fun TextButton(text: String, onClick: () -> Unit, color: Color) {
    // Clip comes before clickable and padding after it, so the whole padded label is the touch
    // target and the ripple has 6dp corners; maxLines = 1 keeps the label on one line.
    Text(
        text,
        modifier = Modifier.clip(RoundedCornerShape(6.dp)).clickable(onClick = onClick).padding(horizontal = 8.dp, vertical = 4.dp),
        color = color,
        maxLines = 1,
        style = TextStyles.label2,
    )
}
