/*
 * Lets the user keep a list of prompt templates, shown newest first, and add, edit, delete or use
 * them. templatesScreen reads the list from StatusViewModel.templates and shows a caption, a
 * locked state or a loading state until that list is loaded. A single `editing` value chooses
 * where templateEditor appears: "new" opens it above the list and a template id opens it in place
 * of that template's row, so at most one editor is open at a time. The editor keeps its own field
 * state and hands everything to saveTemplate only when saved. Deletion waits in `deleting` until a
 * ConfirmDialog is confirmed or dismissed.
 */
package app.settings2

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.billing.Template
import app.billing.TemplateFile
import app.cloudkey.CloudKeyViewModel
import app.facts.StatusViewModel
import app.settings.SettingsSections
import app.settings.SettingsViewModel
import app.theme.RaiRadius
import app.theme.RaiText
import app.theme.currentTheme
import app.ui.kit.ConfirmDialog
import app.chat2.SingletonD
import app.net.connectivityState
import kotlinx.coroutines.launch

/**
 * Prompt templates: save a prompt once, pick it from the composer's "/" menu,
 * fill its {{blanks}}, send. Stored encrypted with the chat key, like a chat.
 */

// Starter templates offered while the list is still empty.
private val presetTemplates = listOf(
    Pair("Summarize", "Summarize this in five bullet points, then one line on what I should do next:\n\n{{text}}"),
    Pair("Translate", "Translate the following into {{language}}. Keep the tone and the formatting:\n\n{{text}}"),
    Pair("Reply to an email", "Write a short, friendly reply to this email. What I want to say: {{what I want to say}}\n\nEmail:\n{{email}}"),
)

/**
 * One row for a saved template: tapping anywhere on the row calls onUse, while the two icon
 * buttons handle their own taps for edit and delete.
 */
@Composable
private fun templateRow(t: Template, onUse: () -> Unit, onEdit: () -> Unit, onDelete: () -> Unit) {
    val p = currentTheme()
    PaddedCard(corner = 10.dp, padding = PaddingValues(12.dp, 10.dp, 6.dp, 12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().clickable(onClick = onUse)) {
            Column(modifier = Modifier.weight(1f)) {
                Text(t.name, style = typography.labelStandard, color = p.text)
                // Only '\n' is turned into a space here, and the text is cut to 90 characters
                // before the two-line ellipsis applies. For example, "Summarize this…\n\n{{text}}"
                // shows as "Summarize this…  {{text}}".
                val preview = t.text.replace("\n", " ").take(90)
                Text(preview, style = typography.subtitle, color = p.subText, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
            IconButton(onClick = onEdit, modifier = Modifier.size(34.dp)) {
                Icon(Icons.Outlined.Edit, "Edit", tint = p.subText, modifier = Modifier.size(18.dp))
            }
            IconButton(onClick = onDelete, modifier = Modifier.size(34.dp)) {
                Icon(Icons.Outlined.Delete, "Delete", tint = p.subText, modifier = Modifier.size(18.dp))
            }
        }
    }
}

/**
 * The editor for one template — a name, the prompt with its {{blanks}}, and
 * optional system instructions + reference files (skills). [edit] is null for
 * a new one.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun templateEditor(edit: Template?, onCancel: () -> Unit, onSaved: () -> Unit) {
    val p = currentTheme()
    val ctx = LocalContext.current
    val statusViewModel: StatusViewModel = hiltViewModel()
    val scope = rememberCoroutineScope()
    // Keyed on the template id, so opening a different template resets all fields to its values.
    // For a new template the key is null and every field starts empty.
    var name by remember(edit?.id) { mutableStateOf(edit?.name ?: "") }
    var body by remember(edit?.id) { mutableStateOf(edit?.text ?: "") }
    var instructions by remember(edit?.id) { mutableStateOf(edit?.instructions ?: "") }
    // A snapshot list, so the picker can add files to it.
    val files = remember(edit?.id) { SnapshotStateList<TemplateFile>().apply { addAll(edit?.files ?: emptyList()) } }
    // Reading the picked files runs in a coroutine (readAttachmentTask, one file after another), each
    // read appended to the list when it finishes. If the editor leaves composition first, the scope
    // is cancelled and nothing more is added.
    val filePicker = rememberLauncherForActivityResult(app.chat.FilePickerContract(false)) { picked ->
        scope.launch { for (uri in picked) readAttachmentTask(ctx, uri, files) }
    }

    Column(Modifier.fillMaxWidth().padding(bottom = 10.dp)) {
        // The name is capped at 80 characters. The prompt body below allows 8,000 and the
        // instructions allow 4,000.
        InputField(name, { name = it }, placeholder = "Template name", maxChars = 80)
        Spacer(Modifier.height(8.dp))
        OutlinedInputField(
            value = body,
            onValueChange = { body = it },
            placeholder = "Prompt text. Use {{placeholders}} for parts you fill in each time.",
            maxLines = 5,
            maxChars = 8_000,
        )
        CaptionText(
            "Make it a skill (optional): instructions sent as a system message, and reference files attached, every time you use it.",
            Modifier.padding(top = 10.dp, bottom = 4.dp),
        )
        OutlinedInputField(
            value = instructions,
            onValueChange = { instructions = it },
            placeholder = "Instructions for RAI when this template runs, e.g. 'Answer as a strict code reviewer. Use the style guide file.'",
            maxLines = 3,
            maxChars = 4_000,
        )
        // The chip row is drawn only while at least one file is attached. It reads from the same
        // `files` list that the picker appends to.
        if (files.isNotEmpty()) {
            FlowRow(
                Modifier.padding(top = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                app.chat.ComposerChips.rowFile(files, p)
            }
        }
        FlowRow(
            Modifier.fillMaxWidth().padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Opens the system picker limited to FILE_MIMES. The chosen URIs come back to the
            // filePicker callback above.
            SelectableChip(Icons.Filled.AttachFile, "Attach a file", false, enabled = true, onClick = {
                filePicker.launch(app.chat.ComposerAttachments.FILE_MIMES)
            })
        }
        Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
            GhostButton("Cancel", onClick = onCancel)
            // The label shows "Save" when editing an existing template and "Add template" for a
            // new one. files.toList() passes a plain copy of the snapshot list. onSaved runs right
            // after saveTemplate returns, which closes the editor.
            PrimaryButton(if (edit != null) "Save" else "Add template", onClick = {
                statusViewModel.saveTemplate(ctx, edit, name, body, instructions, files.toList())
                onSaved()
            })
        }
    }
}

/**
 * The settings screen for prompt templates. It gates on load state, then shows the intro and
 * how-to text, the new-template button or editor, the sorted list (or starter presets when the
 * list is empty), and the delete confirmation.
 */
@Composable
fun templatesScreen(viewModel: SettingsViewModel, nav: SettingsSections) {
    val p = currentTheme()
    val ctx = LocalContext.current
    val statusViewModel: StatusViewModel = hiltViewModel()
    val cloudKeyViewModel: CloudKeyViewModel = hiltViewModel()
    // `memory` carries the loaded flag, the busy flag and the template list that the rest of the
    // screen reads.
    val memory by statusViewModel.templates.collectAsState()
    val cloud by cloudKeyViewModel.encryptionState.collectAsState()
    LaunchedEffect(Unit) { statusViewModel.templates.collect { } }
    // Remembered per Context, so the same toast function is passed to useTemplate, addPreset and
    // deleteTemplate across recompositions.
    val toast = remember(ctx) { { message: String -> Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show() } }
    LaunchedEffect(Unit) { statusViewModel.nudges.collect { } }
    val online by connectivityState().collectAsState()
    // Loaded again once the chats are unlocked or the phone reconnects (TaskCollector 9: PollingJob).
    LaunchedEffect(cloud is SingletonD, online) { app.facts.TaskCollector(statusViewModel, 9).emit(Unit) }

    // The checks run in order: offline wins over locked, and locked wins over loading. So an
    // offline, locked device shows only the offline caption. Nothing below is composed until
    // `loaded` is true.
    if (!memory.loaded) {
        when {
            !online -> CaptionText("You're offline. Templates load when you reconnect.", Modifier.padding(top = 12.dp))
            cloud !is SingletonD -> LockedState("Locked", "Unlock your chats to use prompt templates. They are encrypted with your key.", false)
            else -> LoadingState()
        }
        return
    }
    // While the view model reports busy, the New template button and the preset rows are disabled,
    // and edit and delete taps are ignored.
    val enabled = !memory.busy
    // editing: null = closed, "new" = a new one, else an existing id to edit.
    var editing by remember { mutableStateOf<String?>(null) }
    // Holds the template waiting for delete confirmation. While it is non-null, the dialog at the
    // end of the screen is shown.
    var deleting by remember { mutableStateOf<Template?>(null) }
    // Sorted by `at`, largest first. For example, templates with at = 5 and at = 9 are listed as
    // 9, then 5.
    val list = memory.templates.sortedByDescending { it.at }
    Text(buildAnnotatedString {
        append("A template is a prompt you save once and reuse. It can carry instructions for RAI and reference files that go along every time, and any ")
        withStyle(placeholderSpanStyle()) { append("{{blank}}") }
        append(" in it is selected for you to fill in.")
    }, Modifier.padding(top = 12.dp, bottom = 10.dp), color = p.text, style = bodySmallStyle)
    // One bold span style, reused for every highlighted phrase in the how-to box.
    val strong = strongSpanStyle()
    // The "/" key drawn inline in the how-to text.
    val kbd = mapOf("kbd" to InlineTextContent(Placeholder(26.sp, 20.sp, PlaceholderVerticalAlign.Center)) { Text(it) })
    Column(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(RaiRadius.md))
            .background(p.surface)
            .border(1.dp, p.outline, RoundedCornerShape(RaiRadius.md))
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(buildAnnotatedString {
            withStyle(strong) { append("To use one:") }
            append(" tap ")
            withStyle(strong) { append("+") }
            append(" in the composer, then ")
            withStyle(strong) { append("Use a template") }
            append(". On a keyboard, typing ")
            appendInlineContent("kbd", "/")
            append(" works too.")
        }, color = p.text, inlineContent = kbd, style = bodySmallStyle)
        Text(buildAnnotatedString {
            withStyle(strong) { append("To make one:") }
            append(" write a prompt, then ")
            withStyle(strong) { append("+ → Save as template") }
            append(", or ")
            withStyle(strong) { append("New template") }
            append(" here.")
        }, color = p.text, style = bodySmallStyle)
        Text("Templates are encrypted with your chat key, like your chats.", color = p.text, style = bodySmallStyle)
    }
    Spacer(Modifier.height(14.dp))
    // While creating a new template, the editor takes the place of the New template button instead
    // of appearing inside the list.
    if (editing == "new") {
        templateEditor(null, onCancel = { editing = null }, onSaved = { editing = null })
    } else Row(Modifier.fillMaxWidth().padding(bottom = 10.dp), horizontalArrangement = Arrangement.End) {
        PrimaryButton("+ New template", onClick = { editing = "new" }, enabled = enabled)
    }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (list.isNotEmpty()) {
            for (t in list) {
                // The template being edited gets the editor in place of its row. The other rows
                // keep their edit and delete buttons, which check `enabled` at tap time because
                // the row itself is never disabled.
                if (editing == t.id) {
                    templateEditor(t, onCancel = { editing = null }, onSaved = { editing = null })
                } else templateRow(
                    t,
                    onUse = { nav.useTemplate(ctx, t, toast) },
                    onEdit = { if (enabled) editing = t.id },
                    onDelete = { if (enabled) deleting = t },
                )
            }
        } else if (editing != "new") {
            // Presets appear only when no templates exist and the new-template editor is closed.
            // Once any template exists, this block is replaced by the list.
            CaptionText("No templates yet. Start with one of these and edit it to taste:", Modifier.padding(bottom = 2.dp))
            // Each preset becomes a tappable card. A tap passes its name and body to addPreset,
            // which reports back through the toast.
            for ((name, body) in presetTemplates) {
                Row(
                    Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(p.surface)
                        .border(1.dp, p.outlineVariant, RoundedCornerShape(10.dp))
                        .pressable(enabled, onClick = { statusViewModel.addPreset(name, body, toast) })
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(name, color = p.heading, style = RaiText.label.copy(fontSize = 16.sp))
                        // Every run of whitespace, including the blank lines, collapses to one
                        // space, so the two-line preview starts with the actual words.
                        Text(
                            body.replace(Regex("\\s+"), " "),
                            color = p.subText,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = RaiText.caption,
                        )
                    }
                    Box(
                        Modifier.clip(RoundedCornerShape(RaiRadius.pill))
                            .background(p.chip)
                            .padding(horizontal = 14.dp, vertical = 6.dp),
                    ) {
                        // The "Add" pill is only a label; the tap is handled by the whole card's
                        // pressable modifier.
                        Text("Add", color = p.accent, style = RaiText.chip.copy(fontWeight = FontWeight.SemiBold))
                    }
                }
            }
        }
    }
    // Confirming calls deleteTemplate and then clears `deleting`. Dismissing clears it without
    // deleting, and in both cases the dialog closes.
    deleting?.let { t ->
        ConfirmDialog(
            title = "Delete \"${t.name}\"?",
            body = "This removes it from the / menu. It cannot be undone.",
            confirmLabel = "Delete",
            danger = true,
            onConfirm = { statusViewModel.deleteTemplate(t, toast); deleting = null },
            onDismiss = { deleting = null },
        )
    }
}
