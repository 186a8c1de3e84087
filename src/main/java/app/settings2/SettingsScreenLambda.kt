/*
 * Draws one settings row, picked by the integer fixed at construction: a theme label with a
 * switch, a row of colour swatches, or an on/off label with a switch. Every branch reads the same
 * valueState but casts its value to a different type (SettingsUiState, String or Boolean). The
 * state passed in must therefore match the chosen kind, or the cast throws. Click handlers are
 * built inside remember keyed on viewModel (and on the hue for swatches), so they survive
 * recomposition and are rebuilt only when those keys change.
 */
package app.settings2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.notifications.ui.SelectItemAction
import app.settings.SettingsUiState
import app.settings.SettingsViewModel
import app.theme.AppPalette
import app.theme.RuleDraft
import app.ui.compose.ToggleSwitch
import app.ui.util.clickableItem

/** Settings row content; [kind] selects which row is drawn. */
internal class SettingsScreenLambda(
    private val settings: AppPalette,
    private val viewModel: SettingsViewModel,
    private val valueState: State<*>,
    private val kind: Int
) {
    @Composable
    operator fun invoke() {
        // Any kind other than 0 or 1 falls through to the Boolean row.
        when (kind) {
            // Theme toggle — current mode label + a ToggleSwitch (checked when light).
            0 -> Row(
                Modifier,
                Arrangement.spacedBy(10.dp),
                Alignment.CenterVertically
            ) {
                // Reading valueState.value during composition subscribes this row to the state, so
                // the label recomposes whenever the value changes.
                Text(
                    if ((valueState.value as SettingsUiState).isDarkModeEnabled) "Dark" else "Light",
                    color = settings.text2,
                    style = SettingsScreens.defaultTextStyle,
                )
                // The handler is keyed only on viewModel, so flipping the mode does not recreate
                // it.
                ToggleSwitch(
                    !(valueState.value as SettingsUiState).isDarkModeEnabled,
                    remember(viewModel) { ViewModelActionHandler(viewModel, 16) }
                )
            }

            // One round swatch per entry; the selected one gets a border and wider padding.
            1 -> Row(Modifier, Arrangement.spacedBy(8.dp), Alignment.CenterVertically) {
                // Swatches appear in the declaration order of RuleDraft's entries.
                RuleDraft.entries.forEach { hue ->
                    val color = Color(hue.rgb.toLong() or 4278190080L)
                    // The cast runs on every pass; a non-String state throws here.
                    val value = valueState.value as String
                    // If no entry's id equals the stored string, no swatch is shown
                    // as selected.
                    val onState = hue.id == value
                    // Keying on both viewModel and hue gives each swatch its own remembered
                    // SelectItemAction, so three entries hold three separate actions.
                    val onClick = remember(viewModel, hue) { SelectItemAction(16, viewModel, hue) }
                    // Modifier order matters here. The border is drawn on the outer 22 dp circle,
                    // and clickableItem also covers that full area. Padding comes last, so it
                    // shrinks only the inner disc: 22 − 2×4 = 14 dp when selected, and 22 − 2×2 =
                    // 18 dp otherwise.
                    Box(
                        Modifier
                            .size(22.dp)
                            .clip(CircleShape)
                            .background(if (onState) settings.bg else Color.Transparent)
                            .border(2.dp, if (onState) color else Color.Transparent, CircleShape)
                            .clickableItem(onClick)
                            .padding(if (onState) 4.dp else 2.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The inner disc fills whatever space the padding leaves and is always
                        // drawn in the swatch colour.
                        Box(Modifier.fillMaxSize().clip(CircleShape).background(color))
                    }
                }
            }

            else -> Row(
                Modifier,
                Arrangement.spacedBy(10.dp),
                Alignment.CenterVertically
            ) {
                // The label and the switch read the same Boolean, so "On" always coincides with a
                // checked switch.
                Text(
                    if (valueState.value as Boolean) "On" else "Off",
                    color = settings.text2,
                    style = SettingsScreens.defaultTextStyle
                )
                ToggleSwitch(
                    valueState.value as Boolean,
                    remember(viewModel) { ViewModelActionHandler(viewModel, 18) }
                )
            }
        }
    }
}
