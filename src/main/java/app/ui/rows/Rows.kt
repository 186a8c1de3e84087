/*
 * Lays out one settings row: a text column with the title and a caption-styled subtitle, then the
 * caller's trailing content, then an optional divider. Colours come from appColors() and text
 * styles from the theme, and captionStyle hands on TextStyles.caption so other callers can share
 * the subtitle style.
 */
package app.ui.rows

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import app.theme.TextStyles
import app.ui.components.appColors

/** The caption style of the settings rows. */
fun captionStyle(): TextStyle = TextStyles.caption

/** A settings row: [title] over [subtitle], [trailing] at the end, a divider below unless [divider] is off. */
@Composable
fun Label(title: String, subtitle: String, divider: Boolean = true, trailing: @Composable () -> Unit) {
    // Read once, so the title, subtitle and divider all take their colours from the same palette.
    val colors = appColors()
    Row(
        Modifier.fillMaxWidth().padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all the width the trailing slot leaves, so a long title
        // wraps instead of pushing trailing off the row.
        Column(Modifier.weight(1f)) {
            Text(title, color = colors.textPrimary, style = AppTypography.body)
            // The 2dp top padding keeps the subtitle just below the title.
            Text(subtitle, Modifier.padding(top = 2.dp), color = colors.textSecondary, style = captionStyle())
        }
        // trailing is measured at its own size after the 12dp gap and is centred vertically
        // against the text column.
        trailing()
    }
    // The divider sits outside the Row, so it spans the full width below the row's 12dp vertical
    // padding.
    if (divider) HorizontalDivider(color = colors.divider)
}
