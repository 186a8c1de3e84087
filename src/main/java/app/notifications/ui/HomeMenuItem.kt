/*
 * Draws one permission as a rounded surface card: the title with an optional tag and a status on
 * one row, the description beneath, and a hint in the danger colour when given. The card is
 * clickable only while the permission is not granted. Once granted, the status turns to "Granted"
 * in the accent colour and the "Optional" tag disappears.
 */
package app.notifications.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.TextStyles
import app.ui.email.currentTheme

/**
 * One permission of the setup: its name and description, a status ("Granted" once [granted], else
 * [status]), "Optional" for an [optional] one and a [hint] under it. Tapping an ungranted row asks for it.
 */
@Composable
fun HomeMenuItem(
    title: String,
    description: String,
    granted: Boolean,
    optional: Boolean,
    status: String,
    hint: String?,
    onClick: () -> Unit,
) {
    val palette = currentTheme()
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(palette.surface)
            .clickable(enabled = !granted, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(title, Modifier.weight(1f), color = palette.text, style = TextStyles.body1)
            // The tag shows only while an optional permission is missing; once it is granted, the
            // row shows just "Granted".
            if (optional && !granted) Text("Optional", color = palette.text3, style = TextStyles.label2)
            // Any other status string is shown as given, in text2.
            Text(if (granted) "Granted" else status, color = if (granted) palette.accent else palette.text2, style = TextStyles.label1)
        }
        Text(description, Modifier.padding(top = 2.dp), color = palette.text2, style = TextStyles.caption)
        // A null hint adds no line, but a non-null one, even empty, adds a line with 6dp padding
        // above it.
        if (hint != null) Text(hint, Modifier.padding(top = 6.dp), color = palette.danger, style = TextStyles.caption)
    }
}
