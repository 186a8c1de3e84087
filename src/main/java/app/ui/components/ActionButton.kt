package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.TextStyles

/**
 * A small outlined button with [text]; [filled] fills it with the accent, [destructive] draws the
 * text in the danger colour, [color] (when given) overrides the text colour, and [leadingIcon] sits
 * before the text. Disabled buttons are faded and do not react.
 */
@Composable
fun ActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    filled: Boolean = false,
    destructive: Boolean = false,
    color: Color = Color.Unspecified,
    leadingIcon: (@Composable () -> Unit)? = null,
) {
    val p = appColors()
    val shape = RoundedCornerShape(AppDimens.buttonRadius)
    val textColor = when {
        color != Color.Unspecified -> color
        filled -> p.onAccent
        destructive -> p.danger
        else -> p.text
    }
    Row(
        modifier.alpha(if (enabled) 1f else 0.5f).clip(shape)
            .background(if (filled) p.accent else p.surface2, shape)
            .border(1.dp, if (filled) p.accent else p.border, shape)
            .tappable(enabled, onClick).padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leadingIcon?.invoke()
        Text(text, color = textColor, style = TextStyles.label1)
    }
}

/** The modals' close control: a "×" in the top-right corner of the modal's box. */
@Composable
fun BoxScope.CloseButton(onClick: () -> Unit) {
    val p = appColors()
    Box(
        Modifier.align(Alignment.TopEnd).padding(12.dp).size(32.dp).clip(CircleShape).tappable(onClick = onClick)
            .semantics { contentDescription = "Close" },
        contentAlignment = Alignment.Center,
    ) {
        Text("\u00d7", color = p.text2, style = TextStyles.title1)
    }
}
