/*
 * Shows the active profile's label in a value row; tapping it opens a popup listing every option
 * below the row. The expanded state belongs to the caller, and this composable only sets it.
 * Choosing an option closes the menu before onSelect receives the option's key.
 */
package app.settings2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import components.ValueRow

@Composable
internal fun ProfileListContent(
    sizeDp: Int,
    expanded: MutableState<Boolean>,
    activeProfileId: String,
    profiles: List<LabeledOption>,
    onSelect: (String) -> Unit,
) {
    Box {
        // When no option has the active id, the raw id is shown as the label.
        val label = (profiles.find { it.key == activeProfileId }?.label ?: activeProfileId)
        ValueRow(label, onClick = { expanded.value = true })
        if (expanded.value) {
            // The menu opens below the row, shifted down by sizeDp dp
            Popup(
                alignment = Alignment.TopStart,
                offset = IntOffset(0, with(LocalDensity.current) { sizeDp.dp.roundToPx() }),
                onDismissRequest = { expanded.value = false },
                properties = PopupProperties(focusable = true),
            ) {
                Column {
                    profiles.forEach { option ->
                        Text(
                            option.label,
                            Modifier.clickable {
                                // Closed first, so the menu is already hidden when onSelect runs.
                                expanded.value = false
                                onSelect(option.key)
                            },
                        )
                    }
                }
            }
        }
    }
}
