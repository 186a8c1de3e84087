/*
 * Builds the Compose UI for scheduled tasks: a list dialog with usage counts and task cards, an
 * editor dialog for one task draft, and the chips, pickers, labels and styles they share.
 * ScheduleScreen reads the view model's uiState, refreshes once on entry, shows each message as a
 * toast and then clears it. It layers the editor and the delete confirmation over the list
 * whenever their state is non-null. The editor never changes the draft itself: each edit is handed
 * to onChange as a function from the current draft to a modified copy. Picker options are (value,
 * label) string pairs; the chosen value is matched as a string and parsed back with toInt for the
 * numeric fields.
 */
package app.schedule.ui

import androidx.hilt.navigation.compose.hiltViewModel
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppDimens
import app.theme.TextStyles
import app.ui.common.VerticalSpace
import app.ui.common.rememberPressState
import app.ui.common.tapClickable
import app.ui.components.AppDialog
import app.ui.components.ConfirmDialog
import app.ui.components.RaiCheckbox
import app.ui.components.RoundedTextField
import app.ui.components.raiPalette
import app.ui.progress.LoadingSpinner
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.ScheduledRunView
import com.ixrovio.rai.data.models.ScheduledTaskView
import java.text.DateFormat
import java.time.Instant
import java.util.Date

// === Package-internal contents of ScheduleScreens.kt (scheduled-tasks UI) ===

/** Bordered tappable chip; drawn in the accent colours when selected. */
@Composable
fun ClickableCard(text: String, enabled: Boolean, onClick: () -> Unit) {
    // The enabled flag only picks the selected or plain colours; the chip stays tappable either
    // way, which is why Cancel and Save in the editor both respond.
    val palette = raiPalette()
    val shape = RoundedCornerShape(AppDimens.pillRadius)
    // The 46dp minimum keeps very short labels, such as a minute chip, from shrinking below a
    // usable width.
    Box(
        modifier = Modifier
            .widthIn(min = 46.dp)
            .clip(shape)
            .background(if (enabled) palette.accentSoft else palette.surface2)
            .border(1.dp, if (enabled) palette.accent else palette.borderStrong, shape)
            .tapClickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        // One line only, so a long label is cut instead of making the chip taller.
        Text(
            text,
            color = if (enabled) palette.accent else palette.text3,
            maxLines = 1,
            style = TextStyles.small.copy(fontSize = 12.5.sp, fontWeight = FontWeight.Normal),
        )
    }
}

/** Caption above a group of editor fields. */
@Composable
fun Section(title: String, fields: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(title, color = raiPalette().text2, style = accentStyle)
        fields()
    }
}

/**
 * Dialog with one chip per option; the chip whose value equals selected is highlighted, and none
 * is when nothing matches. A tap passes the option's value, not its label, to doSelect. The picker
 * does not close itself: EditorSheet resets its picker state inside doSelect.
 */
@Composable
fun OptionPicker(
    title: String,
    options: List<Pair<String, String>>,
    selected: String,
    onDismiss: () -> Unit,
    doSelect: (String) -> Unit,
) {
    val palette = raiPalette()
    AppDialog(
        onDismissRequest = onDismiss,
        maxWidth = 320.dp,
        contentPadding = PaddingValues(6.dp),
        // 24 hours or 96 quarter-hours are taller than the screen: the list scrolls.
        scrollable = true,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(title, color = palette.text2, style = accentStyle)
            // Each pair is destructured as (value, label); only the label is drawn.
            options.forEach { (value, label) ->
                ClickableCard(label, value == selected) { doSelect(value) }
            }
        }
    }
}

/** Tappable row showing a field's title and its current value; dimmed when disabled. */
@Composable
fun SwitchCard(title: String, subtitle: String, enabled: Boolean, onClick: () -> Unit) {
    val palette = raiPalette()
    // The ripple is turned off below (indication = null), so this pressed flag, which swaps the
    // background to surface2, is the only press feedback.
    val (interactionSource, pressed) = rememberPressState()
    Column(
        Modifier
            .fillMaxWidth()
            .alpha(if (!enabled) 0.5f else 1f)
            .clip(RoundedCornerShape(10.dp))
            .background(if (pressed) palette.surface2 else palette.surface)
            .border(1.dp, palette.border, RoundedCornerShape(10.dp))
            .clickable(interactionSource = interactionSource, indication = null, enabled = enabled, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 11.dp)
    ) {
        Text(
            text = title,
            color = palette.text,
            style = TextStyles.accent.copy(fontWeight = FontWeight.SemiBold, lineHeight = 15.5.sp),
        )
        Text(
            text = subtitle,
            modifier = Modifier.padding(top = 2.dp),
            color = palette.text2,
            style = TextStyles.caption.copy(lineHeight = 14.5.sp),
        )
    }
}

/**
 * One line per run: status dot, time, a marker for manual runs, and any error cut to two lines.
 * The "Open result" link appears only when the run has a conversationId.
 */
@Composable
fun RunItem(run: ScheduledRunView, openConversation: () -> Unit) {
    val palette = raiPalette()
    Column(Modifier.fillMaxWidth().padding(top = 4.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Status dot: green for ok, danger for error, muted otherwise.
            Box(
                Modifier.size(7.dp).clip(CircleShape).background(
                    when (run.status) {
                        "ok" -> okColor
                        "error" -> palette.danger
                        else -> palette.text3
                    }
                )
            )
            Text(formatTimestamp(run.createdAt), color = palette.text2, style = bodyStyle)
            // A run with trigger "manual" is tagged "(run now)", matching the button that starts
            // it on the task card.
            if (run.trigger == "manual") Text("(run now)", color = palette.text2, style = bodyStyle)
            if (run.error != null) {
                // weight(1f) gives the error the remaining row width, so long text ellipsizes
                // inside the row instead of pushing it wider.
                Text(
                    run.error,
                    modifier = Modifier.weight(1f),
                    color = palette.text3,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = bodyStyle,
                )
            }
        }
        if (run.conversationId != null) {
            Text(
                "Open result",
                modifier = Modifier.align(Alignment.End).tapClickable(onClick = openConversation).padding(vertical = 2.dp),
                color = palette.accent,
                textAlign = TextAlign.End,
                style = bodyStyle,
            )
        }
    }
}

/**
 * Pill with a spinner and "Running…", shown on a task card in place of its Run now chip while that
 * task runs.
 */
@Composable
fun RunningIndicator() {
    val palette = raiPalette()
    Row(
        Modifier
            .clip(RoundedCornerShape(AppDimens.pillRadius))
            .background(palette.scrim.copy(alpha = 0.45f))
            .padding(horizontal = 22.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val color = palette.info
        LoadingSpinner(size = 14.dp, color = color, trackColor = color.copy(alpha = 0.3f))
        Text("Running…", color = palette.info, style = TextStyles.subtitle)
    }
}

/**
 * Editor dialog for state.draft. Every field sends onChange a lambda that copies only its own
 * field, leaving the rest of the draft as given. Choice fields open a single OptionPicker,
 * selected by the picker variable, which writes the choice back the same way and then closes.
 */
@Composable
fun EditorSheet(
    state: ScheduledEditorState,
    models: List<String>, phoneTimezone: String,
    onChange: ((ScheduledTaskDraft) -> ScheduledTaskDraft) -> Unit,
    onSave: () -> Unit,
    onClose: () -> Unit,
) {
    val palette = raiPalette()
    // Which field's option picker is open, or null when none.
    var picker by remember { mutableStateOf<EditorField?>(null) }
    // A null taskId marks a new draft; it only switches the title between "New task" and "Edit
    // task".
    val isEditing = state.taskId != null
    val d = state.draft

    AppDialog(
        onDismissRequest = onClose,
        maxWidth = 640.dp,
        maxHeightFraction = 0.88f,
        contentPadding = PaddingValues(24.dp),
        // Taller than a phone's screen: it scrolls, so the lower rows and Save can be reached.
        scrollable = true,
    ) {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            Text(if (isEditing) "Edit task" else "New task", color = palette.text, style = titleStyle)
            // The name and the prompt, as the first commit's task editor (TaskEditorContent) asks for them.
            Text("Name", color = palette.text, style = accentStyle)
            RoundedTextField(d.name, { v -> onChange { it.copy(name = v) } }, Modifier.fillMaxWidth(), "Morning brief", singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next))
            Text("What should RAI do?", color = palette.text, style = accentStyle)
            RoundedTextField(d.prompt, { v -> onChange { it.copy(prompt = v) } }, Modifier.fillMaxWidth(), "Search the web for \u2026 and give me \u2026", minLines = 3)
            Section(title = "When") {
                // The label is looked up from repeatOptions by value; an unknown freq is shown
                // raw, so an unexpected value stays visible.
                SwitchCard("Repeats", repeatOptions.firstOrNull { it.first == d.freq }?.second ?: d.freq, true) { picker = EditorField.REPEAT }
                // A weekday outside the weekdayNames indices shows an empty value rather than
                // failing.
                SwitchCard("On", dayOptions.firstOrNull { it.first == d.weekday.toString() }?.second ?: "", true) { picker = EditorField.WEEKDAY }
                // Hour and minute are chosen separately, so this label always ends in ":00"
                // whatever the minute is.
                SwitchCard("At (hour)", ScheduleHelper.pad2(d.hour) + ":00", true) { picker = EditorField.HOUR }
                SwitchCard("Minute", ":" + ScheduleHelper.pad2(d.minute), true) { picker = EditorField.MINUTE }
            }
            // The zone is typed, as the first commit's TimeZoneSectionLambda asks for it (ReportMapper kinds 15 and 16 set
            // it); while the typed zone is another than the phone's, a link puts the phone's back.
            Section(title = "Time zone") {
                RoundedTextField(d.timezone, { v -> onChange { it.copy(timezone = v) } }, Modifier.fillMaxWidth(), phoneTimezone, singleLine = true)
                // The comparison trims the typed zone, so trailing spaces alone don't bring up the
                // link; the stored text still keeps them.
                if (d.timezone.trim() != phoneTimezone) {
                    Text("Use this phone's time zone ($phoneTimezone)", Modifier.clickable { onChange { it.copy(timezone = phoneTimezone) } }, palette.mint, style = labelStyle)
                }
                // The warning is only displayed; Save stays tappable whatever it says.
                if (!ScheduleHelper.isValidTimezone(d.timezone)) {
                    Text("Unknown time zone", color = palette.danger, style = labelStyle)
                }
            }
            Section(title = "Model") {
                // With no model on the draft the label shows the first available model, which is
                // also what the picker highlights.
                SwitchCard("Model", modelLabel(d.model ?: models.firstOrNull() ?: ""), true) { picker = EditorField.MODEL }
                // The first commit's web-search row (WebSearchSettingsLambda kind 0): the row flips it
                // (MediaTypeLambda 0), the box sets it (ScheduledEditorUpdate 0).
                @Suppress("UNCHECKED_CAST") val change = onChange as (Any?) -> Any?
                Row(Modifier.fillMaxWidth().clickable { MediaTypeLambda(change, 0)() }, Arrangement.spacedBy(8.dp), Alignment.CenterVertically) {
                    RaiCheckbox(d.webSearch, { change(ScheduledEditorUpdate(it, 0)) })
                    Text("Allow web search", color = palette.text2, style = accentStyle)
                }
            }
            Section(title = "Deliver") {
                SwitchCard("Deliver", deliverLabel(d.deliver), true) { picker = EditorField.DELIVER }
            }
            Section(title = "Hours") {
                // A null windowMode is read as "", which is the value of "Any time of day" in
                // windowOptions.
                val window = d.windowMode ?: ""
                SwitchCard("Hours", windowOptions.firstOrNull { it.first == window }?.second ?: "", true) { picker = EditorField.WINDOW }
                // From and To are disabled while no window is set but still show the stored times.
                SwitchCard("From", ScheduleHelper.formatTime(d.windowFrom), window.isNotEmpty()) { picker = EditorField.FROM }
                SwitchCard("To", ScheduleHelper.formatTime(d.windowTo), window.isNotEmpty()) { picker = EditorField.TO }
            }
            // A save error, if the state carries one, is shown just above the buttons.
            state.error?.let { Text(it, color = palette.danger, style = bodyStyle) }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Cancel is drawn unselected and Save selected; both always call their handlers.
                ClickableCard("Cancel", false, onClose)
                ClickableCard("Save", true, onSave)
            }
        }
    }

    // Composed after the editor dialog, so the picker opens above it; it appears only while a
    // field is chosen.
    picker?.let { field ->
        val (title, options, selected) = when (field) {
            EditorField.REPEAT -> Triple("Repeats", repeatOptions, d.freq)
            EditorField.WEEKDAY -> Triple("On", dayOptions, d.weekday.toString())
            EditorField.HOUR -> Triple("At (hour)", hourOptions, d.hour.toString())
            // Example: if the draft's minute is 7 and 7 is not a preset, "7" to ":07" is added and
            // sorted numerically among the presets. distinctBy keeps the preset entry when the
            // minute already is one, and toInt sorting keeps "10" after "5" where string order
            // would not.
            EditorField.MINUTE -> {
                // Keep the draft's current minute selectable even when it is not one of the preset steps.
                val options = (minuteOptions + (d.minute.toString() to ":" + ScheduleHelper.pad2(d.minute)))
                    .distinctBy { it.first }
                    .sortedBy { it.first.toInt() }
                Triple("Minute", options, d.minute.toString())
            }
            // Options come straight from models, so an empty list gives a picker with no chips.
            EditorField.MODEL -> Triple("Model", models.map { it to modelLabel(it) }, d.model ?: models.firstOrNull() ?: "")
            EditorField.DELIVER -> Triple("Deliver", deliverOptions, d.deliver)
            EditorField.WINDOW -> Triple("Hours", windowOptions, d.windowMode ?: "")
            // Values are minutes of the day; a stored From or To that is not on a 15-minute step
            // highlights no chip.
            EditorField.FROM -> Triple("From", timeOfDayOptions, d.windowFrom.toString())
            EditorField.TO -> Triple("To", timeOfDayOptions, d.windowTo.toString())
        }
        OptionPicker(
            title = title,
            options = options,
            selected = selected,
            onDismiss = { picker = null },
            doSelect = { value ->
                onChange { draft ->
                    when (field) {
                        EditorField.REPEAT -> draft.copy(freq = value)
                        EditorField.WEEKDAY -> draft.copy(weekday = value.toInt())
                        EditorField.HOUR -> draft.copy(hour = value.toInt())
                        EditorField.MINUTE -> draft.copy(minute = value.toInt())
                        EditorField.MODEL -> draft.copy(model = value)
                        EditorField.DELIVER -> draft.copy(deliver = value)
                        // Picking "Any time of day" stores "" rather than null; the rows above
                        // treat both the same.
                        EditorField.WINDOW -> draft.copy(windowMode = value)
                        EditorField.FROM -> draft.copy(windowFrom = value.toInt())
                        EditorField.TO -> draft.copy(windowTo = value.toInt())
                    }
                }
                picker = null
            },
        )
    }
}

// === Package-internal contents of ScheduledTasksScreen.kt ===

@Composable
fun ScheduleScreen(
    onNavigateBack: () -> Unit,
    onOpenConversation: (String) -> Unit,
    viewModel: ScheduledEditorViewModel = hiltViewModel(),
) {
    val palette = raiPalette()
    // The State object itself is kept because it is also passed to ScheduledTasksContent; uiState
    // reads through it here.
    val state = viewModel.uiState.collectAsState()
    val uiState by state
    val context = LocalContext.current
    // Task awaiting delete confirmation, or null.
    val deleteState = remember { mutableStateOf<ScheduledTaskView?>(null) }
    // deleteState is shared with the list content, so setting it there opens the confirm dialog at
    // the bottom of this function.
    var pendingDelete by deleteState

    // Keyed on Unit, so refresh runs once each time the screen enters composition.
    LaunchedEffect(Unit) {
        viewModel.refresh()
    }
    // Keyed on the message: each new text shows one toast, and clearMessage afterwards lets a
    // later repeat of the same text register as a change again.
    LaunchedEffect(uiState.message) {
        val message = uiState.message ?: return@LaunchedEffect
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        viewModel.clearMessage()
    }

    // A tasksMax of -1 means no limit.
    val tasksMax = uiState.tasksMax
    // Example: tasksMax 5 with 5 tasks gives true, which ScheduledTasksContent receives; tasksMax
    // -1 never reaches the limit.
    val atLimit = tasksMax != -1 && uiState.tasks.size >= (tasksMax ?: 0)
    // Example: "3 of 5 tasks", while a limit of 1 gives "1 of 1 task".
    val tasksUsageText = if (tasksMax != -1)
        "${uiState.tasks.size} of ${tasksMax ?: 0} task" + (if (tasksMax != 1) "s" else "") else "Unlimited tasks"
    // runsPerDay -1 shows "unlimited runs per day"; otherwise missing counts read as 0.
    val runsUsageText = if (uiState.runsPerDay != -1)
        "${uiState.runsToday ?: 0} of ${uiState.runsPerDay ?: 0} runs today" else "unlimited runs per day"

    // fixedHeight keeps the list dialog the same height as tasks are added or removed.
    AppDialog(
        onDismissRequest = onNavigateBack,
        maxWidth = 760.dp,
        maxHeightFraction = 0.9f,
        fixedHeight = true,
    ) {
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(tasksUsageText, color = palette.text2, style = bodyStyle)
                    Text(runsUsageText, color = palette.text2, style = bodyStyle)
                }
                ClickableCard("Close", false, onNavigateBack)
            }
            // The task list with its presets, New task and each task's actions (the scheduled tasks modal's body).
            val content = ScheduledTasksContent(
                onNavigateBack, palette, "RAI", uiState.defaultModel?.let(::modelLabel) ?: "default model", state, viewModel,
                onOpenConversation, deleteState, atLimit,
            )
            with(content) { Content() }
        }
    }

    // Shown whenever uiState.editor is non-null; edits go to viewModel.updateDraft, and Close and
    // outside taps go to closeEditor.
    uiState.editor?.let { editor ->
        EditorSheet(
            state = editor,
            models = uiState.models,
            phoneTimezone = ScheduledEditorViewModel.systemTimeZoneId(),
            onChange = viewModel::updateDraft,
            onSave = SaveTaskCoroutine(viewModel, editor),
            onClose = viewModel::closeEditor,
        )
    }

    // Confirm calls deleteTask and then clears pendingDelete; dismiss only clears it, so nothing
    // is deleted.
    pendingDelete?.let { task ->
        ConfirmDialog(
            title = "Delete \"${task.name}\"?",
            message = "The task stops running. Past results stay in your chats, and today's runs still count toward your daily limit.",
            confirmLabel = "Delete",
            onConfirm = {
                viewModel.deleteTask(task)
                pendingDelete = null
            },
            onDismiss = { pendingDelete = null },
            destructive = true,
        )
    }
}

/**
 * Card for one task: name, a summary line, next and last run times with any current error, a
 * trimmed prompt, up to three runs, then action chips. A disabled task is drawn at 0.6 alpha but
 * its chips still respond.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TaskCard(
    task: ScheduledTaskView,
    running: Boolean,
    canRunNow: Boolean,
    defaultModel: String?,
    onEdit: () -> Unit,
    onToggle: () -> Unit,
    onRunNow: () -> Unit,
    onDelete: () -> Unit,
    onOpenConversation: (String) -> Unit,
) {
    val palette = raiPalette()
    val shape = RoundedCornerShape(AppDimens.cardRadius)
    Column(
        Modifier
            .fillMaxWidth()
            .alpha(if (!task.enabled) 0.6f else 1f)
            .clip(shape)
            .background(palette.surface)
            .border(1.dp, palette.border, shape)
            .padding(horizontal = 14.dp, vertical = 12.dp)
    ) {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(task.name, color = palette.text, style = titleStyle)
        }
        VerticalSpace(4.dp)
        val schedule = task.schedule ?: ""
        // The model falls back from the task's own model to defaultModel, then to the words
        // "default model".
        val model = (task.model ?: defaultModel)?.let(::modelLabel) ?: "default model"
        // Blank parts are dropped before joining, so a task with no schedule text starts with its
        // model and shows no stray separator.
        Text(
            listOf(schedule, model, if (task.webSearch) "web search on" else "no web search", deliverLabel(task.deliver))
                .filter { it.isNotBlank() }.joinToString(" · "),
            color = palette.text2, style = bodyStyle,
        )
        VerticalSpace(4.dp)
        // Only surface a run error while the task's last run failed.
        val lastError = if (task.lastStatus == "error") task.runs.firstOrNull { it.status == "error" }?.error else null
        // The line is built as an annotated string so only the error part can be coloured red.
        Text(
            buildAnnotatedString {
                // "paused" is shown both for a disabled task and for an enabled one without a
                // nextRunAt.
                append("Next: " + (if (task.enabled && task.nextRunAt != null) formatTimestamp(task.nextRunAt) else "paused"))
                if (task.lastRunAt != null) append(" · Last: " + formatTimestamp(task.lastRunAt))
                if (lastError != null) {
                    append(" · ")
                    withStyle(SpanStyle(color = palette.danger)) { append(lastError) }
                }
            },
            color = palette.text2, style = bodyStyle,
        )
        VerticalSpace(6.dp)
        // Example: a 200-character prompt shows its first 160 characters followed by "…".
        Text(if (task.prompt.length > 160) task.prompt.take(160) + "…" else task.prompt, color = palette.text3, style = bodyStyle)
        if (task.runs.isNotEmpty()) {
            VerticalSpace(8.dp)
            // Only the first three entries of task.runs are listed; each link opens the run's
            // conversation when it has one.
            task.runs.take(3).forEach { run ->
                RunItem(run = run, openConversation = { run.conversationId?.let(onOpenConversation) })
            }
        }
        VerticalSpace(10.dp)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // While running, the indicator takes the Run now chip's place; Run now also needs
            // canRunNow.
            if (running) RunningIndicator()
            ClickableCard("Edit", false, onEdit)
            ClickableCard(if (task.enabled) "Pause" else "Resume", false, onToggle)
            if (!running && canRunNow) ClickableCard("Run now", false, onRunNow)
            ClickableCard("Delete", false, onDelete)
        }
    }
}

/**
 * Maps a delivery mode to the label at the same index in deliveryLabels. A mode not in the list is
 * returned unchanged, and null becomes "".
 */
fun deliverLabel(mode: String?): String {
    // Same lists as the editor's picker, so the card label matches it.
    val idx = ScheduleHelper.deliveryModes.indexOf(mode)
    return if (idx >= 0) ScheduleHelper.deliveryLabels[idx] else mode ?: ""
}

/**
 * Null and any string that Instant.parse rejects both give "—". Otherwise the instant is formatted
 * with a medium date and short time in the device's default locale and time zone.
 */
fun formatTimestamp(iso: String?): String {
    if (iso == null) return "—"
    return runCatching { DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date.from(Instant.parse(iso))) }.getOrNull() ?: "—"
}

// Human-friendly model label for the list view (raw id as a last resort).
fun modelLabel(id: String): String = ChatModel.entries.find { it.id == id }?.label ?: id

// === Package-internal contents of ScheduledList ===

val labelStyle = TextStyles.caption.copy(fontSize = 12.5.sp, lineHeight = 18.75.sp)
/**
 * Text styles shared by the list and the editor; bodyStyle is used for run rows and card details.
 */
val bodyStyle = TextStyles.body.copy(lineHeight = 19.sp)
val titleStyle = TextStyles.body.copy(fontWeight = FontWeight.Medium, lineHeight = 21.sp)
val accentStyle = TextStyles.accent

val okColor = Color(0xFF4ADE80)

// Picker options as (value, label) pairs.
val repeatOptions = ScheduleHelper.frequencies.zip(ScheduleHelper.frequencyLabels)
/**
 * A weekday value is its index into weekdayNames as a string, which matches d.weekday.toString() in
 * the editor.
 */
val dayOptions = ScheduleHelper.weekdayNames.indices.map { it.toString() to ScheduleHelper.weekdayNames[it] }

// Hour-of-day options, 0…23.
val hourOptions = (0..23).map { it.toString() to ScheduleHelper.pad2(it) + ":00" }
/**
 * Values are the preset minute numbers as strings, matching d.minute.toString() in the editor.
 */
val minuteOptions = ScheduleHelper.minutes.map { it.toString() to ":" + ScheduleHelper.pad2(it) }
val deliverOptions = ScheduleHelper.deliveryModes.zip(ScheduleHelper.deliveryLabels)
/**
 * The "" value stands for no window, matching a windowMode of null or "".
 */
val windowOptions = listOf("" to "Any time of day", "only" to "Only between", "except" to "Not between (quiet hours)")

// Times of day in 15-minute steps, keyed by minute of day.
val timeOfDayOptions = (0 until 1440 step 15).map { it.toString() to ScheduleHelper.formatTime(it) }
