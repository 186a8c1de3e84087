package app.settings2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.billing.TemplateFile
import app.theme.TextStyles
import app.theme.currentTheme

/** A card on the surface colour with a thin border, [corner] rounding and inner [padding]: the first commit's SettingsCard. */
@Composable
fun PaddedCard(corner: Dp, padding: PaddingValues, content: @Composable () -> Unit) =
    SettingsCard(cornerRadius = corner, contentPadding = padding) { content() }

/** A text-only button in the secondary text colour. */
@Composable
fun GhostButton(label: String, onClick: () -> Unit) {
    Text(label, color = currentTheme().subText, style = TextStyles.button,
        modifier = Modifier.clip(RoundedCornerShape(12.dp)).clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp))
}

/** The main action button of a pane; dimmed and untappable while not [enabled]. */
@Composable
fun PrimaryButton(label: String, onClick: () -> Unit, enabled: Boolean = true) {
    Box(Modifier.alpha(if (enabled) 1f else 0.5f)) { app.ui.compose.PrimaryButton(label, if (enabled) onClick else ({})) }
}

/** What a pane shows while its content is locked: [title] and [message], in a card when [framed]. */
@Composable
fun LockedState(title: String, message: String, framed: Boolean) {
    val p = currentTheme()
    val shape = RoundedCornerShape(12.dp)
    Column(
        (if (framed) Modifier.fillMaxWidth().clip(shape).background(p.surface).border(1.dp, p.outline, shape) else Modifier.fillMaxWidth())
            .padding(vertical = 16.dp, horizontal = if (framed) 14.dp else 0.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(title, color = p.text, style = TextStyles.label)
        Text(message, color = p.subText, style = TextStyles.caption)
    }
}

/** A pane's loading line. */
@Composable
fun LoadingState() = LoadingRow()

/** A chip with an icon and [label]; tinted with the accent when [selected]. */
@Composable
fun SelectableChip(icon: ImageVector, label: String, selected: Boolean, enabled: Boolean, onClick: () -> Unit) {
    val p = currentTheme()
    val tint = if (selected) p.accent else p.subText
    Row(
        Modifier.clip(RoundedCornerShape(20.dp)).background(p.chip).border(1.dp, if (selected) p.accent else p.outline, RoundedCornerShape(20.dp))
            .pressable(enabled, onClick).padding(horizontal = 12.dp, vertical = 7.dp).alpha(if (enabled) 1f else 0.5f),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, tint = tint, modifier = Modifier.size(16.dp))
        Text(label, color = if (selected) p.accent else p.text, style = TextStyles.chip)
    }
}

/** Tappable only while [enabled]. */
fun Modifier.pressable(enabled: Boolean, onClick: () -> Unit): Modifier = clickable(enabled = enabled, onClick = onClick)

/** A {{blank}} in help text: the accent colour, semi-bold. */
@Composable
fun placeholderSpanStyle(): SpanStyle = SpanStyle(color = currentTheme().accent, fontWeight = FontWeight.SemiBold)

/** Strong words in help text: semi-bold. */
@Composable
fun strongSpanStyle(): SpanStyle = SpanStyle(fontWeight = FontWeight.SemiBold)

/** Small body text of the panes. */
val bodySmallStyle: TextStyle get() = TextStyles.body2

/** The text styles of the template rows. */
object SettingsTypography {
    val labelStandard: TextStyle get() = TextStyles.label
    val subtitle: TextStyle get() = TextStyles.caption
}

val typography = SettingsTypography

