/*
 * Draws one settings row with an indicator dot, a title and subtitle from string resources, and,
 * when bundle mode is on, a chip selector whose content depends on mode. BUNDLE shows hour
 * intervals from TriageComposables.intervalOptions and reports the chosen hour, while FOCUS shows
 * daily times from dailyMinuteOptions and reports minutes since midnight. The row keeps no state
 * of its own: it shows the values passed in and hands selections back through the two callbacks,
 * so the caller must pass updated values for the chips to change.
 */
package app.notifications.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.RaiPalette
import app.theme.TextStyles
import app.ui.ComposableContent
import app.ui.toSelectionSet
import triage.ChatEvent

/**
 * selectedMinute is read as minutes since midnight and onMinuteSelected receives the same unit,
 * while selectedHour and onHourSelected use plain hours.
 */
class TimeSelectorRow(
    val bundleMode: Boolean,
    val mode: ChatEvent,
    val theme: RaiPalette,
    @StringRes val titleResId: Int,
    @StringRes val subtitleResId: Int,
    val selectedHour: Int,
    val onHourSelected: (Int) -> Unit,
    val selectedMinute: Int,
    val onMinuteSelected: (Int) -> Unit,
) : ComposableContent {
    @Composable
    override fun RowScope.composeHoverRow(
        hovered: Boolean,
    ) {
        // All properties are val, so copying them into locals does not change what the body shows.
        val bundleActive = bundleMode
        val mode = mode
        val theme = theme
        val titleResId = titleResId
        val subtitleResId = subtitleResId
        val selectedHour = selectedHour
        val onHourSelected = onHourSelected
        val selectedMinute = selectedMinute
        val onMinuteSelected = onMinuteSelected
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            androidx.compose.foundation.layout.Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    modifier = Modifier.padding(top = 2.dp),
                ) {
                    // The dot is visible only while bundle mode is active.
                    unreadDot(visible = bundleActive)
                }
                Spacer(
                    modifier = Modifier.width(10.dp),
                )
                // weight(1f) gives the text column the width left after the dot and the spacer.
                Column(
                    modifier = Modifier.weight(1f),
                ) {
                    Text(
                        text = stringResource(titleResId),
                        color = theme.text,
                        style = TextStyles.rowTitle.copy(letterSpacing = 0.sp),
                    )
                    Text(
                        text = stringResource(subtitleResId),
                        color = theme.textSecondary,
                        style = TextStyles.label2.copy(fontSize = 12.5.sp, lineHeight = 18.sp),
                    )
                }
            }
            // Both conditions are required: with bundle mode off no selector appears whatever the
            // mode, and a mode other than the two checked shows none.
            if (bundleActive && mode == ChatEvent.BUNDLE) {
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = stringResource(R.string.bundle_interval),
                    color = theme.textSecondary,
                    modifier = Modifier.padding(start = 28.dp, bottom = 6.dp),
                    style = TextStyles.label2,
                )
                androidx.compose.foundation.layout.Row(
                    modifier = Modifier.padding(start = 28.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Labels follow option order, so an option 4 gets the label 4 h; a
                    // selectedHour not in the list makes indexOf return -1.
                    filterChips(
                        labels = TriageComposables.intervalOptions.map {
                            "$it h"
                        },
                        selectedIndex = TriageComposables.intervalOptions.indexOf(selectedHour)
                            .toSelectionSet(),
                        onSelected = remember(onHourSelected) {
                            { index: Int -> onHourSelected(TriageComposables.intervalOptions[index]) }
                        },
                    )
                }
            }
            if (bundleActive && mode == ChatEvent.FOCUS) {
                Spacer(modifier = Modifier.height(10.dp))
                androidx.compose.foundation.layout.Row(
                    modifier = Modifier.padding(start = 28.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    filterChips(
                        labels = TriageComposables.dailyMinuteOptions.map {
                            "%02d:00".format(it)
                        },
                        selectedIndex = TriageComposables.dailyMinuteOptions.indexOf(
                            selectedMinute / 60,
                        ).toSelectionSet(),
                        onSelected = remember(onMinuteSelected) {
                            { index: Int -> onMinuteSelected(TriageComposables.dailyMinuteOptions[index] * 60) }
                        },
                    )
                }
            }
        }
    }
}
