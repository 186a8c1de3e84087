package app.chat4

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.theme.TextStyles
import app.ui.email.EmailComposables
import app.ui.util.UiHelpers

/** A message's More menu: Retry, Share (when [onShare] is given) and Delete; each item closes the menu first. */
@Composable
fun ChatMenuActions(onDismiss: () -> Unit, onRetry: () -> Unit, onShare: (() -> Unit)?, onDelete: () -> Unit) {
    val p = EmailComposables.currentTheme()
    val shape = RoundedCornerShape(10.dp)
    Column(
        Modifier.width(180.dp).clip(shape).background(p.surface2).border(1.dp, p.border, shape).padding(vertical = 4.dp)
    ) {
        MenuItem("Retry", p.text) { onDismiss(); onRetry() }
        if (onShare != null) MenuItem("Share", p.text) { onDismiss(); onShare() }
        MenuItem("Delete", p.rose) { onDismiss(); onDelete() }
    }
}

@Composable
private fun MenuItem(label: String, color: Color, onClick: () -> Unit) {
    Text(
        label,
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 14.dp, vertical = 10.dp),
        color = color,
        style = TextStyles.body2,
    )
}

/** UiHelpers.MarkdownText with the modifier left at its default, called with this composition's composer. */
@Composable
internal fun UiHelpers.Companion.MarkdownText(text: String, style: TextStyle, color: Color) =
    MarkdownText(text, null, style, color.value.toLong(), currentComposer, 0, 2)
