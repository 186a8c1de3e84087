/*
 * Builds the notification setup flow in Compose. TriageScreen reads state from
 * NotificationSettingsViewModel and shows one page per `s.pane`: an intro, a permissions list,
 * model settings, and then mode selection. Every user action goes back through the view model, and
 * the screen redraws from the new state. The view model is refreshed on each resume so that
 * changes made outside the app show up. openAppSettings is a helper that opens a system screen and
 * falls back to the app details page.
 */
package app.notifications.ui

import androidx.hilt.navigation.compose.hiltViewModel
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.compose.PrimaryButton
import app.ui.compose.TagChip
import app.settings2.SectionTitle
import app.ui.email.currentTheme
import app.ui.theme.AppTypography
import triage.ChatEvent as NotifMode

internal val intervalOptions = listOf(1, 2, 4, 8)
internal val dailyMinuteOptions = listOf(7, 8, 9, 12, 18)

@Composable
private fun ToggleRow(
    label: String, nameRes: Int, descRes: Int, enabled: Boolean,
    attempted: Set<String>, required: Boolean = true, onToggle: () -> Unit,
) {
    // Chooses between two status strings based only on whether this label is in `attempted`; it
    // does not depend on the grant.
    val status = stringResource(if (label in attempted) 2131755496 else 2131755484)
    // The hint only appears for required items that were tried but are still not granted.
    val hint = if (!enabled && label in attempted && required) stringResource(2131755494) else null
    // Passes `!required` as a flag, so only rows built with `required = false` (here just
    // "battery") get true.
    HomeMenuItem(stringResource(nameRes), stringResource(descRes), enabled, !required, status, hint, onToggle)
}

@Composable
fun ModeSelector(
    mode: NotifMode,
    intervalHours: Int,
    dailyMinutes: Int,
    onMode: (NotifMode) -> Unit,
    onInterval: (Int) -> Unit,
    onDaily: (Int) -> Unit,
    includeOff: Boolean = false,
    ) {
    val theme = currentTheme()
    // The OFF row is added only when `includeOff` is true, and it always comes after FOCUS.
    // TriageScreen keeps the default, so setup never offers OFF.
    val offRow = if (includeOff) listOf(Triple(NotifMode.OFF, 2131755423, 2131755424)) else emptyList()
    val rows = listOf(
        Triple(NotifMode.OBSERVE, 2131755421, 2131755422),
        Triple(NotifMode.BUNDLE, 2131755417, 2131755418),
        Triple(NotifMode.FOCUS, 2131755419, 2131755420),
    ) + offRow
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Each Triple holds a mode, its label resource and its description resource. They are
        // unpacked in that order.
        for ((rowMode, labelRes, descRes) in rows) {
            val selected = rowMode == mode
            TagChip(
                selected = selected,
                buttonCorner = 14.dp,
                contentPadding = PaddingValues(12.dp),
                onClick = remember(rowMode, onMode) { { onMode(rowMode) } },
            ) {
                // Every row gets the interval and daily values and their callbacks.
                // ModeOptionContent receives `selected` and `rowMode`, so it has what it needs to
                // decide what to show.
                ModeOptionContent(selected, rowMode, theme, labelRes, descRes, intervalHours, onInterval, dailyMinutes, onDaily)
            }
        }
    }
}

@Composable
fun TriageScreen(
    onDone: () -> Unit,
    onBack: () -> Unit,
    onOpenModelSettings: () -> Unit,
    lifecycleKey: Int,
    vm: NotificationSettingsViewModel = hiltViewModel(),
) {
    val palette = currentTheme()

    val s by vm.state.collectAsState()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner: the route's pane ([lifecycleKey]) opens once, and the grants are
    // read again on each resume; the observer is removed when the owner changes.
    DisposableEffect(lifecycleOwner, LifecycleObserverEffect(vm, lifecycleKey, lifecycleOwner))
    // The launcher has to be created during composition, before any click can use it. Its boolean
    // result goes straight to the view model.
    val postLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        vm.onPostPermissionResult(it)
    }
    // Back steps through the setup pages before leaving the screen.
    BackHandler(enabled = s.pane > 0) { vm.goToStep(s.pane - 1) }
    Column(Modifier.fillMaxSize().background(palette.background)) {
        // The header's back action behaves like BackHandler: it moves back one step, and it only
        // calls onBack from step 0.
        ScreenHeader(stringResource(2131755507), { if (s.pane > 0) vm.goToStep(s.pane - 1) else onBack() })
        Column(
            Modifier.weight(1f).fillMaxSize().verticalScroll(rememberScrollState())
                .padding(start = 16.dp, top = 14.dp, end = 16.dp, bottom = 28.dp)
        ) {
            when (s.pane) {
                0 -> {
                    ProgressIndicator()
                    Spacer(Modifier.height(16.dp))
                    // On every page, moving forward is done only by the view model through
                    // `next()` (or `finish()` on the last page). This composable never changes
                    // `step` itself.
                    PrimaryButton(stringResource(2131755472), { vm.next() }, fullWidth = true)
                }
                1 -> {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        ToggleRow("listener", 2131755486, 2131755487, s.listener, s.attempted, onToggle = {
                            vm.requestListenerAccess(context)
                        })
                        ToggleRow("post", 2131755492, 2131755493, s.post, s.attempted, onToggle = {
                            vm.requestPostPermission(context, postLauncher, s.post)
                        })
                        ToggleRow("dnd", 2131755490, 2131755491, s.dnd, s.attempted, onToggle = {
                            vm.requestDndAccess(context)
                        })
                        ToggleRow("battery", 2131755488, 2131755489, s.battery, s.attempted, required = false, onToggle = {
                            vm.requestBatteryExemption(context)
                        })
                    }
                    Spacer(Modifier.height(16.dp))
                    // Battery is left out on purpose because its row is optional. For example,
                    // with listener, post and dnd granted but not battery, the main button is not
                    // emphasized and the secondary button below appears.
                    val requiredGranted = s.listener && s.post && s.dnd
                    PrimaryButton(
                        stringResource(2131755472),
                        { vm.next() },
                        emphasized = requiredGranted && s.battery,
                        fullWidth = true,
                    )
                    if (requiredGranted && !s.battery) {
                        Spacer(Modifier.height(10.dp))
                        // Calls the same `vm.next()` as the main button; only the label differs.
                        SecondaryButton(stringResource(2131755485), { vm.next() }, fullWidth = true)
                    }
                    if (!s.listener) {
                        Text(
                            "Turn on notification access first.",
                            Modifier.fillMaxWidth().padding(top = 10.dp),
                            color = palette.textMuted,
                            textAlign = TextAlign.Center,
                            style = AppTypography.caption,
                        )
                    }
                }
                2 -> {
                    SectionTitle(stringResource(2131755483), Modifier.padding(top = 0.dp))
                    SettingsCard {
                        ModelSettingsContent(palette, onOpenModelSettings, s)
                    }
                    Spacer(Modifier.height(16.dp))
                    PrimaryButton(stringResource(2131755472), { vm.next() }, fullWidth = true)
                }
                else -> {
                    SectionTitle(stringResource(2131755476), Modifier.padding(top = 0.dp))
                    // `includeOff` is not passed, so it keeps its default of false.
                    ModeSelector(
                        s.mode,
                        s.intervalHours,
                        s.dailyMinutes,
                        vm::setMode,
                        vm::setIntervalHours,
                        vm::setDailyMinutes,
                    )
                    Spacer(Modifier.height(16.dp))
                    // `finish()` runs before `onDone()`, so the view model finishes its work
                    // before the caller leaves the screen.
                    PrimaryButton(stringResource(2131755473), { vm.finish(); onDone() }, fullWidth = true)
                }
            }
            // Adds space for the navigation bar inside the scrolling column, so the last button
            // can scroll clear of it.
            Spacer(Modifier.navigationBarsPadding())
        }
    }
}

// Tries each intent in turn, then the app's details screen; shows a toast when none could be opened.
fun openAppSettings(context: Context, vararg intents: Intent) {
    // The app details intent is always added last. It is the fallback when no caller intent opens,
    // and the only candidate when none are passed.
    val candidates = intents.toList() +
        Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + context.packageName))
    for (intent in candidates) {
        // runCatching absorbs a failed startActivity, such as when no activity handles the intent.
        // The `return` inside onSuccess exits openAppSettings itself, so once one intent opens,
        // the later ones are not tried.
        runCatching { context.startActivity(intent); Unit }.onSuccess { return }
    }
    // This line runs only when every candidate, including the details intent, has failed.
    Toast.makeText(context, 2131755368, Toast.LENGTH_LONG).show()
}

/**
 * One mode row of [ModeSelector]: its label and description; a selected BUNDLE row adds the hold
 * interval chips and a selected FOCUS row the daily report hour chips.
 */
@Composable
fun ModeOptionContent(
    selected: Boolean,
    mode: NotifMode,
    theme: app.theme.AppPalette,
    labelRes: Int,
    descRes: Int,
    intervalHours: Int,
    onInterval: (Int) -> Unit,
    dailyMinutes: Int,
    onDaily: (Int) -> Unit,
) {
    Column {
        Text(stringResource(labelRes), color = if (selected) theme.accent else theme.text, style = app.theme.TextStyles.body1)
        Text(stringResource(descRes), Modifier.padding(top = 2.dp), color = theme.text2, style = app.theme.TextStyles.caption)
        if (selected && (mode == NotifMode.BUNDLE || mode == NotifMode.FOCUS)) {
            // BUNDLE picks hours between reports; FOCUS picks the hour of its one daily report.
            val options = if (mode == NotifMode.BUNDLE) intervalOptions else dailyMinuteOptions
            val current = if (mode == NotifMode.BUNDLE) intervalHours else dailyMinutes / 60
            androidx.compose.foundation.layout.Row(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // TagChip fills the width it is given: each chip gets an equal share of the row.
                for (option in options) Box(Modifier.weight(1f)) {
                    TagChip(
                        selected = option == current,
                        buttonCorner = 10.dp,
                        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 6.dp),
                        onClick = { if (mode == NotifMode.BUNDLE) onInterval(option) else onDaily(option * 60) },
                    ) {
                        Text(if (mode == NotifMode.BUNDLE) "$option h" else "%02d:00".format(option), color = theme.text, style = app.theme.TextStyles.label1)
                    }
                }
            }
        }
    }
}
