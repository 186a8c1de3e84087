/*
 * Builds the notification settings screen in Jetpack Compose, along with the small rows, toggles
 * and hour pickers it is made of. NotificationSettingsScreen reads everything from the
 * NotificationsUiState it is given and sends each setting change back through
 * VoiceAssistantViewModel calls, so it holds no settings of its own. Only dialog and sheet
 * visibility and the rules-sheet search text live in local Compose state. Times are kept as
 * minutes since midnight, picked from the whole-hour lists below and shown through formatTime.
 * Each of the five permission checks runs during composition inside runCatching, so any exception
 * counts as not granted.
 */
@file:JvmName("NotificationSettingsScreens")
package app.notifications.ui

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import app.permissions.notificationListenerEnabled
import app.theme.TextStyles
import app.ui.util.UiHelpers
import app.ui.widgets.PickerChip
import app.ui.widgets.RaiSwitch
import app.ui.widgets.pressable
import app.ui.widgets.surfaceCard
import triage.ChatEvent

/**
 * Whole hours offered for timed reports and for the focus report time. A picked index is turned
 * back into minutes by multiplying the hour by 60.
 */
@JvmField val daytimeHours = listOf(7, 8, 9, 12, 15, 18, 21)
/**
 * Hold durations in hours. The current value is found by dividing state.interval by 60 with
 * integer division, so an interval of 90 reads as 1.
 */
val durationHours = listOf(1, 2, 3, 4, 6, 8, 12)
/**
 * Start hours offered for quiet hours. The matching end hours come from shortHours, so the window
 * always runs from an evening hour to an early-morning hour.
 */
@JvmField val eveningHours = listOf(20, 21, 22, 23)
@JvmField val shortHours = listOf(6, 7, 8, 9)
/**
 * Retention choices in days. A stored value outside this list is still shown as its label, but the
 * picker then highlights the first entry.
 */
val keepDays = listOf(1, 7, 30)

/** A row with an icon, a title, an optional subtitle and a small action button. */
@Composable
fun ItemRowWithAction(
    iconKey: String,
    title: String,
    subtitle: String?,
    actionLabel: String,
    onAction: () -> Unit
) {
    val palette = UiHelpers.currentTheme()
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        LetterAvatar(iconKey, 30)
        Spacer(Modifier.width(12.dp))
        // The weight gives the text column all the width left after the avatar and the button, so
        // a long title is ellipsized rather than pushing the action button off the row.
        Column(Modifier.weight(1f)) {
            Text(
                title,
                color = palette.text,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyles.rowTitle
            )
            if (subtitle != null) {
                Text(
                    subtitle,
                    color = palette.muted,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = TextStyles.caption.copy(fontSize = 12.5.sp)
                )
            }
        }
        Spacer(Modifier.width(8.dp))
        SmallButton(text = actionLabel, onClick = onAction)
    }
}

/**
 * Lays out the settings in a fixed order: mode, timing, quiet hours, starred contacts, retention,
 * rule lists, suggestions, about, access and delete actions. The three confirm or sheet overlays
 * are composed after the scrolling column, so they are not part of the scrolled content.
 */
@Composable
fun NotificationSettingsScreen(
    ui: NotificationsUiState,
    viewModel: VoiceAssistantViewModel,
    modifier: Modifier,
    onFixPermissions: () -> Unit,
    onOpenModelSettings: () -> Unit,
    debugEnabled: Boolean,
    version: String
) {
    val palette = UiHelpers.currentTheme()
    val context = LocalContext.current
    val state = ui.prefs

    // rememberSaveable keeps these three flags across configuration changes, so an open dialog or
    // sheet is shown again after rotation.
    var showRulesSheet by rememberSaveable { mutableStateOf(false) }
    var showForgetConfirm by rememberSaveable { mutableStateOf(false) }
    var showDeleteConfirm by rememberSaveable { mutableStateOf(false) }

    // The grant result goes only to the view model. The local contactsGranted value is re-read
    // when the resulting state change alters ui.permissionsOk or the prefs.
    val contactsLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        viewModel.onContactsPermissionResult(it)
    }
    // Re-read whenever the permission state reported by the UI or the settings change (a granted
    // contacts request turns the starred setting on).
    val contactsGranted = remember(ui.permissionsOk, state) {
        // Any exception from the permission check counts as not granted, which disables the
        // starred toggle below.
        runCatching {
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) ==
                    PackageManager.PERMISSION_GRANTED
        }.getOrDefault(false)
    }

    Column(
        modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(start = 16.dp, end = 16.dp, bottom = 28.dp)
    ) {
        SectionHeader("Mode")
        ModeSelector(
            state.mode,
            state.interval.toInt() / 60,
            state.dailySlot,
            { viewModel.setMode(it) },
            { viewModel.setHoldHours(it) },
            { viewModel.setFocusMinutes(it) },
            true
        )

        Spacer(Modifier.height(8.dp))

        // The hold-duration picker and timed reports appear in every mode except OFF and FOCUS.
        // FOCUS gets its own single report-time picker below instead.
        if (state.mode != ChatEvent.OFF && state.mode != ChatEvent.FOCUS) {
            // indexOf returns -1 when the current hours are not in durationHours, and that index
            // is passed to the picker unchanged.
            RainbowLabeledHourPicker(
                label = stringResource(2131755456),
                value = "${state.interval.toInt() / 60} h",
                items = durationHours.map { "$it h" },
                index = durationHours.indexOf(state.interval.toInt() / 60),
                onSelect = { viewModel.setHoldHours(durationHours[it]) }
            )

            // The toggle below counts as on whenever this list is non-empty. Switching it hands
            // the current state snapshot to setTimedReports.
            val reportTimes = state.overrides
            ToggleRow(
                label = stringResource(2131755468),
                checked = reportTimes.isNotEmpty(),
                subtitle = stringResource(2131755469),
                onChange = { viewModel.setTimedReports(state, it) }
            )

            if (reportTimes.isNotEmpty()) {
                Row(
                    surfaceCard(
                        palette.surface,
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 10.dp)
                    ).padding(bottom = 10.dp)
                ) {
                    // Report times are minutes of the day; chips are whole hours.
                    HourChips(
                        daytimeHours.map { "%02d:00".format(it) },
                        reportTimes.map { daytimeHours.indexOf(it / 60) }.toSet(),
                        { viewModel.toggleReportHour(state, it) }
                    )
                }
            }
        }

        if (state.mode == ChatEvent.FOCUS) {
            val focusMinutes = state.dailySlot
            // The chip shows the exact stored time, but the highlighted entry uses only its hour.
            // Picking an entry saves that hour times 60, so minutes are dropped; for example, 570
            // shows "09:30" and picking 12:00 stores 720.
            RainbowLabeledHourPicker(
                label = "Focus report at",
                value = formatTime(focusMinutes),
                items = daytimeHours.map { "%02d:00".format(it) },
                index = daytimeHours.indexOf(focusMinutes / 60),
                onSelect = { viewModel.setFocusMinutes(daytimeHours[it] * 60) }
            )
        }

        // Quiet hours are offered in every mode except OFF, including FOCUS.
        if (state.mode != ChatEvent.OFF) {
            ToggleRow(
                label = stringResource(2131755450),
                checked = state.quietHoursEnabled,
                onChange = { viewModel.setQuietHours(state, it) }
            )
            if (state.quietHoursEnabled) {
                Row(
                    surfaceCard(palette.surface, Modifier.fillMaxWidth()).padding(vertical = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        stringResource(2131755449),
                        Modifier.weight(1f),
                        color = palette.secondaryText,
                        style = TextStyles.label
                    )
                    val quietStart = state.quietHoursStart
                    // The start picker is narrower than the default 110dp so that both pickers and
                    // the "to" label fit on one row beside the label text.
                    HourPicker(
                        formatTime(quietStart),
                        eveningHours.map { "%02d:00".format(it) },
                        eveningHours.indexOf(quietStart / 60),
                        96.dp,
                        { viewModel.setQuietStart(state, eveningHours[it] * 60) }
                    )
                    Text("to", color = palette.secondaryText, style = TextStyles.label)
                    val quietEnd = state.quietHoursEnd
                    HourPicker(
                        formatTime(quietEnd),
                        shortHours.map { "%02d:00".format(it) },
                        shortHours.indexOf(quietEnd / 60),
                        96.dp,
                        { viewModel.setQuietEnd(state, shortHours[it] * 60) }
                    )
                }
            }
        }

        // The toggle shows as on only when the setting is on and contacts access is currently
        // granted. Without access it is disabled, shows an explanatory subtitle and adds a button
        // that asks for the permission.
        val starredOn = state.starredEscalatesThrough && contactsGranted
        ToggleRow(
            label = "Starred contacts always ring",
            checked = starredOn,
            enabled = contactsGranted,
            subtitle = if (contactsGranted) null else stringResource(2131755501),
            trailing = if (!contactsGranted) {
                { ContactsAccessButton(contactsLauncher) }
            } else null,
            onChange = { viewModel.setStarredAlwaysRing(it) }
        )

        val retentionDays = state.retentionDays
        RainbowLabeledHourPicker(
            label = "Keep notification text for",
            value = if (retentionDays == 1) "1 day" else "$retentionDays days",
            items = keepDays.map { if (it == 1) "1 day" else "$it days" },
            index = keepDays.indexOf(retentionDays).coerceAtLeast(0),
            onSelect = { viewModel.setRetentionDays(keepDays[it]) }
        )

        // --- Lists -----------------------------------------------------
        SectionHeader(stringResource(2131755382))
        // Rule lists are split by the override string. Apps and senders with any other value, such
        // as "NONE", appear in none of these cards.
        val alwaysApps = ui.apps.filter { it.override == "ALWAYS_THROUGH" }
        val alwaysSenders = ui.senders.filter { it.override == "ALWAYS_THROUGH" }
        SettingsCard {
            AlwaysThroughContent(alwaysApps, alwaysSenders, palette, viewModel, ui) { showRulesSheet = true }
        }

        SectionHeader(stringResource(2131755499))
        val silencedApps = ui.apps.filter { it.override == "SILENCE" }
        val silencedSenders = ui.senders.filter { it.override == "SILENCE" }
        SettingsCard {
            SilencedContent(silencedApps, silencedSenders, palette, viewModel, ui)
        }

        SectionHeader(stringResource(2131755415))
        // Suggestions: apps and senders without a rule that are often held.
        val suggestedApps = ui.apps.filter {
            // An app is suggested after at least 10 notifications when it has no rule and at least
            // half of them were held. For example, received 12 with held 6 qualifies because 12 >=
            // 12, while held 5 does not. The five apps with the most received notifications are
            // kept.
            it.received >= 10 && it.override == "NONE" && it.held * 2 >= it.received
        }.sortedByDescending { it.received }.take(5)
        val suggestedSenders = ui.senders.filter {
            // Senders need only 5 received notifications and one held, with no rule. They are
            // ranked by held count instead of received count, and the top five are kept.
            it.received >= 5 && it.override == "NONE" && it.held > 0
        }.sortedByDescending { sender -> sender.held }.take(5)
        SettingsCard {
            SuggestionsContent(suggestedApps, suggestedSenders, palette, viewModel)
        }

        SectionHeader(stringResource(2131755381))
        SettingsCard(onClick = onOpenModelSettings) {
            AboutContent(debugEnabled, version, palette)
        }

        SectionHeader("Access")
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Like the other access checks, this runs on every recomposition and is not
            // remembered, so the row updates on the next recomposition after access changes.
            val listenerOn = runCatching { notificationListenerEnabled(context) }.getOrDefault(false)
            AccessRow(stringResource(2131755486), "Required.", listenerOn, onClick = onFixPermissions)

            val notificationsOn = runCatching {
                // Below API level 33 there is no runtime notification permission to request, so
                // the row counts as granted without calling checkSelfPermission.
                Build.VERSION.SDK_INT < 33 ||
                        ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.POST_NOTIFICATIONS
                        ) == PackageManager.PERMISSION_GRANTED
            }.getOrDefault(false)
            AccessRow("Notifications from RAI", "For reports.", notificationsOn, onClick = onFixPermissions)

            val policyOn = runCatching {
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    .isNotificationPolicyAccessGranted
            }.getOrDefault(false)
            // Every access row except contacts hands off to the same onFixPermissions callback.
            // The optional flag only marks battery and contacts as not required.
            AccessRow(stringResource(2131755490), "Keeps held ones silent.", policyOn, onClick = onFixPermissions)

            val batteryOn = runCatching {
                (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
                    .isIgnoringBatteryOptimizations(context.packageName)
            }.getOrDefault(false)
            AccessRow(
                stringResource(2131755488),
                "Reports on time.",
                batteryOn,
                optional = true,
                onClick = onFixPermissions
            )

            // Contacts is the one row that requests its permission in place, through the same
            // launcher the starred toggle uses.
            AccessRow(
                stringResource(2131755502),
                "Lets starred people through.",
                contactsGranted,
                optional = true,
                onClick = { contactsLauncher.launch(Manifest.permission.READ_CONTACTS) }
            )
        }

        Spacer(Modifier.height(22.dp))

        // --- Delete ----------------------------------------------------
        ActionButton(
            "Delete notification history",
            { showDeleteConfirm = true },
            danger = true,
            fullWidth = true
        )
        Spacer(Modifier.height(10.dp))
        ActionButton(
            stringResource(2131755405),
            { showForgetConfirm = true },
            danger = true,
            fullWidth = true
        )
        // This footnote uses the same string resource as the body of the forget-learning dialog.
        Text(
            stringResource(2131755407),
            Modifier.padding(top = 8.dp),
            color = palette.faint,
            style = TextStyles.footnote.copy(lineHeight = 18.sp)
        )
        // The last spacer takes the height of the navigation bar, so the final content can be
        // scrolled clear of it.
        Spacer(Modifier.navigationBarsPadding())
    }

    if (showDeleteConfirm) {
        UiHelpers.RaiDialog(
            "Delete notification history?",
            "Every held notification and every report on this phone is erased. What RAI learned about your apps and people stays.",
            "Delete",
            {
                // The flag is cleared only after the view model call returns. Cancel and dismiss
                // just clear it without deleting anything.
                viewModel.deleteNotificationHistory()
                showDeleteConfirm = false
            },
            { showDeleteConfirm = false },
            danger = true
        )
    }

    if (showForgetConfirm) {
        UiHelpers.RaiDialog(
            stringResource(2131755405),
            stringResource(2131755407),
            stringResource(2131755406),
            {
                viewModel.forgetLearning()
                showForgetConfirm = false
            },
            { showForgetConfirm = false },
            stringResource(2131755384),
            true
        )
    }

    if (showRulesSheet) {
        // Because this is created inside the if, the saved query leaves composition when the sheet
        // closes, so each new opening starts with an empty search.
        val sheetQuery = rememberSaveable { mutableStateOf("") }
        UiHelpers.RaiSheet(
            onDismiss = { showRulesSheet = false },
            maxWidthDp = 480,
            contentPadding = PaddingValues(20.dp)
        ) {
            // The sheet content gets its own close callback, so it can close the sheet after an
            // action as well as through the sheet's dismiss.
            RulesSheetContent(palette, sheetQuery, ui, viewModel) { showRulesSheet = false }
        }
    }
}

/** A chip showing the current value; tapping it opens a list of [items] to pick from. */
@Composable
fun HourPicker(
    value: String,
    items: List<String>,
    index: Int,
    width: Dp = 110.dp,
    onSelect: (Int) -> Unit
) {
    // Plain remember is used, so an open option list closes on configuration changes. Picking an
    // option reports the index first and then closes the list.
    var expanded by remember { mutableStateOf(false) }
    PickerChip(value, { expanded = true }, width = width)
    if (expanded) {
        UiHelpers.RaiSheet(
            onDismiss = { expanded = false },
            maxWidthDp = 320,
            contentPadding = PaddingValues(6.dp)
        ) {
            OptionList(items, index) {
                onSelect(it)
                expanded = false
            }
        }
    }
}

@Composable
fun RainbowLabeledHourPicker(
    label: String,
    value: String,
    items: List<String>,
    index: Int,
    onSelect: (Int) -> Unit
) {
    val palette = UiHelpers.currentTheme()
    Row(
        surfaceCard(palette.rowSurface, Modifier.fillMaxWidth()).padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label takes the remaining width, which pushes the picker chip to the right edge at
        // its default 110dp width.
        Text(label, Modifier.weight(1f), color = palette.text, style = TextStyles.body)
        HourPicker(value, items, index, onSelect = onSelect)
    }
}

@Composable
fun ToggleRow(
    label: String,
    checked: Boolean,
    enabled: Boolean = true,
    subtitle: String? = null,
    trailing: (@Composable () -> Unit)? = null,
    onChange: (Boolean) -> Unit
) {
    val palette = UiHelpers.currentTheme()
    Row(
        surfaceCard(palette.rowSurface, Modifier.fillMaxWidth()).padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(label, color = palette.text, style = TextStyles.body)
            if (subtitle != null) {
                Text(
                    subtitle,
                    color = palette.muted,
                    style = TextStyles.caption.copy(fontSize = 12.5.sp)
                )
            }
        }
        // Any trailing content is placed between the text column and the switch, so the switch
        // stays at the right edge.
        trailing?.invoke()
        RaiSwitch(checked, onChange, enabled = enabled)
    }
}

/** A row with an icon, a title and an optional subtitle; the whole row is tappable. */
@Composable
fun ClickableItemRow(
    iconKey: String,
    title: String,
    subtitle: String?,
    onClick: () -> Unit
) {
    val palette = UiHelpers.currentTheme()
    Row(
        Modifier
            .fillMaxWidth()
            .pressable(onClick)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        LetterAvatar(iconKey, 30)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(
                title,
                color = palette.text,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyles.rowTitle
            )
            // Unlike the title, the subtitle sets no overflow, so text beyond one line is clipped
            // without an ellipsis.
            if (subtitle != null) {
                Text(
                    subtitle,
                    color = palette.muted,
                    maxLines = 1,
                    style = TextStyles.caption.copy(fontSize = 12.5.sp)
                )
            }
        }
    }
}

/** Minutes since midnight as "HH:MM". */
fun formatTime(minutes: Int): String = "%02d:%02d".format(minutes / 60, minutes % 60)
