/*
 * Summarises the report model from SetupUiState in three lines inside one clickable column, so a
 * tap anywhere opens the model settings. localModel picks the wording of the first two lines.
 */
package app.notifications.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppPalette
import app.theme.TextStyles

/** Which model writes the reports (the on-device one, or the cloud model by name); a tap opens the model settings. */
@Composable
fun ModelSettingsContent(palette: AppPalette, onOpenModelSettings: () -> Unit, s: SetupUiState) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onOpenModelSettings)) {
        // If localModel is false and cloudModelLabel is empty, the title falls back to "Cloud
        // model". If localModel is true, the label is ignored.
        Text(if (s.localModel) "On-device model" else s.cloudModelLabel.ifEmpty { "Cloud model" }, color = palette.text, style = TextStyles.body1)
        Text(
            if (s.localModel) "Reports are written on this phone." else "Reports are written by the cloud model.",
            Modifier.padding(top = 2.dp),
            color = palette.text2,
            style = TextStyles.caption,
        )
        // This line has no click handler of its own; it opens the settings through the column's.
        Text("Change model", Modifier.padding(top = 8.dp), color = palette.accent, style = TextStyles.label1)
    }
}
