package app.ui.util

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.theme.TextStyles
import app.ui.components.raiPalette

/**
 * A tappable modifier in the minified build's default-mask form: bit 1 of [defaults] leaves
 * [enabled] at its default (true), so `tapEffect(1, onStop, false)` is always tappable and
 * `tapEffect(0, onSend, canSend)` follows canSend.
 */
fun Modifier.tapEffect(defaults: Int, onClick: () -> Unit, enabled: Boolean): Modifier =
    tappable(if (defaults and 1 != 0) true else enabled, onClick)

/** A round 38dp toolbar icon; when disabled it ignores taps and is drawn at [alpha]. */
@Composable
fun ToolbarIconButton(
    icon: ImageVector,
    onClick: () -> Unit,
    tint: Color = raiPalette().textMuted,
    enabled: Boolean = true,
    alpha: Float = 1f,
    contentDescription: String? = null,
) {
    Box(
        modifier = Modifier
            .size(38.dp)
            .clip(CircleShape)
            .graphicsLayer { this.alpha = alpha }
            .tappable(enabled, onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, contentDescription = contentDescription, modifier = Modifier.size(20.dp), tint = tint)
    }
}

/** A small text button in the accent colour, for an action inside a line of text. */
@Composable
fun InlineTextButton(text: String, onClick: () -> Unit) {
    Text(
        text,
        modifier = Modifier.clip(CircleShape).clickable(onClick = onClick).padding(horizontal = 8.dp, vertical = 4.dp),
        color = raiPalette().accent,
        style = TextStyles.label,
    )
}
