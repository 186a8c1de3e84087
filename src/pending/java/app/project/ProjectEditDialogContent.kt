/*
 * Renders the project create-or-settings modal as a Compose extension on ColumnScope, driven by
 * two observed states: saveState chooses between a status view and the form, and projectState
 * supplies the form's fields and flags. Edits go back through ProjectViewModel setters, and saving
 * calls its save with the Android context and file launcher. The Add files and Save buttons are
 * enabled by limits computed from the current editor state on each recomposition. Delete only
 * raises deleteState, and the close and Cancel buttons call onDismiss.
 */
package app.project

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.files.PermissionLauncher
import app.progress.ProgressIndicators
import app.state.ProjectsLoadState
import app.status.StatusController
import app.theme.RaiPalette
import app.theme.TextStyles
import app.ui.compose.SubscriptionComposables
import app.util2.ComposeHelpers

/**
 * Body of the project modal, used both to create a project and to edit its
 * settings: a status view until projects are ready, then the name,
 * instructions and files form with its action buttons, and a close button.
 */
class ProjectEditDialogContent(
    val onDismiss: () -> Unit,
    val isNewProject: Boolean,
    val theme: RaiPalette,
    val statusContent: StatusController,
    val editState: ProjectViewModel,
    val onSave: () -> Unit,
    val context: Context,
    val fileLauncher: (() -> Unit) -> Unit,
    val saveState: MutableState<ProjectsLoadState>,
    val projectState: MutableState<ProjectEditorUiState>,
    val filePicker: PermissionLauncher,
    val deleteState: MutableState<Boolean>,
) {
    /**
     * The opt-in is needed for FlowRow, which lays out the file chips; the operator form lets a
     * caller inside a Column's content call this object directly as a composable.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun ColumnScope.invoke() {
        // One shared modifier makes both input fields span the full width of the padded column.
        val contentModifier = Modifier.fillMaxWidth()
        // The Box stacks the close button over the scrolling column; because it is composed after
        // the column, it draws on top of it.
        Box(Modifier.fillMaxWidth()) {
            // Only the content scrolls vertically, so a long instructions field or file list does
            // not push the close button out of reach.
            Column(
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(start = 32.dp, top = 28.dp, end = 32.dp, bottom = 24.dp),
            ) {
                Text(
                    if (isNewProject) "New project" else "Project settings",
                    modifier = Modifier.padding(end = 36.dp),
                    color = theme.textPrimary,
                    style = TextStyles.title.copy(
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = (-0.02).em,
                        lineHeight = 30.sp,
                    ),
                )
                SubscriptionComposables.VSpace(6.dp)
                Text(
                    "Everything here is encrypted with your key, like your chats. Instructions and files are sent to RAI with every message in this project.",
                    color = theme.textSecondary,
                    style = ProjectScreens.bodyStyle,
                )
                SubscriptionComposables.VSpace(18.dp)
                // Any load state other than READY replaces the whole form with a status view that
                // gets a retry callback and onSave; the form is composed only once projects are
                // ready.
                val effectiveState = saveState.value
                if (effectiveState != ProjectsLoadState.READY) {
                    ProjectScreens.showProjectState(
                        effectiveState,
                        statusContent,
                        { editState.retry() },
                        onSave,
                    )
                } else {
                    // A second gate: even when projects are ready, this project's own editor state
                    // may still be loading.
                    val editorState = projectState.value
                    if (editorState.loading) {
                        ComposeHelpers.LoadingText("Loading…")
                    } else {
                        // The error notice receives the current error and a callback that clears
                        // it in the view model.
                        ProjectScreens.ErrorNotice(editorState.error, { editState.clearError() })
                        Text("Name", color = theme.textPrimary, style = ProjectScreens.labelStyle)
                        SubscriptionComposables.VSpace(7.dp)
                        // Each keystroke goes to the view model's setName; the field shows
                        // whatever name the editor state holds on the next recomposition.
                        SubscriptionComposables.InputField(
                            text = editorState.name,
                            onText = editState::setName,
                            modifier = contentModifier,
                            label = "e.g. Q4 launch, Thesis, Home renovation",
                            textStyle = TextStyles.input.copy(lineHeight = 17.sp),
                            cornerRadius = 6.dp,
                            containerColor = theme.fieldBackground,
                            contentPadding = PaddingValues(7.dp, 5.dp, 7.dp, 5.dp),
                        )
                        SubscriptionComposables.VSpace(16.dp)
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text("Instructions", color = theme.textPrimary, style = ProjectScreens.labelStyle)
                            SubscriptionComposables.HSpace(4.dp)
                            Text(
                                "(optional)",
                                color = theme.textSecondary,
                                style = TextStyles.caption.copy(fontSize = 12.5.sp, lineHeight = 18.75.sp),
                            )
                        }
                        SubscriptionComposables.VSpace(7.dp)

                        // When the stored content could not be decrypted, a lock placeholder is
                        // shown in place of the instructions text.
                        val instructionsText = if (editorState.unreadable) "🔒 (cannot decrypt)" else editorState.instructions
                        SubscriptionComposables.InputField(
                            text = instructionsText,
                            onText = editState::setInstructions,
                            modifier = contentModifier,
                            label = "How should RAI behave in this project? Tone, context, what to assume…",
                            textStyle = TextStyles.body.copy(lineHeight = 22.5.sp),
                            singleLine = false,
                            minLines = 5,
                            cornerRadius = 10.dp,
                            containerColor = theme.fieldBackground,
                            contentPadding = PaddingValues(11.dp, 9.dp, 11.dp, 9.dp),
                        )
                        // The warning appears only in the undecryptable case, explaining that
                        // existing instructions and files are kept and that renaming still works.
                        if (editorState.unreadable) {
                            Text(
                                "Instructions or files did not decrypt on this phone, so they are kept as they are. You can still rename the project.",
                                modifier = Modifier.padding(top = 6.dp),
                                color = theme.warning,
                                style = TextStyles.caption,
                            )
                        }
                        SubscriptionComposables.VSpace(20.dp)
                        // SpaceBetween puts the Files label at the start and the spinner and Add
                        // files group at the end of the same line.
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text("Files", color = theme.textPrimary, style = ProjectScreens.labelStyle)
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The spinner appears only while an upload is in progress, beside
                                // the button that is disabled during that time.
                                if (editorState.uploading) {
                                    ProgressIndicators.Spinner()
                                }
                                // Adding is blocked at 10 files or when the character budget is almost used up.
                                val canAddFiles = if (!editorState.unreadable && !editorState.uploading) {
                                    // Adding is also blocked while content is undecryptable or an
                                    // upload is running; only the checks below decide otherwise.
                                    val files = editorState.files
                                    // The count check comes first, so with 10 or more files the
                                    // character total is never summed.
                                    val limitMessage = if (files.size >= 10) {
                                        "Up to 10 files per project."
                                    } else {
                                        // Sums the character counts of all current files to
                                        // measure how much of the 400000 budget is used.
                                        var totalChars = 0
                                        for (file in files) {
                                            totalChars += file.chars
                                        }
                                        // Because 80000 is always above 1000, this blocks only
                                        // when fewer than 1000 characters remain: a total of
                                        // 399200 leaves 800 and blocks, while 300000 leaves
                                        // min(80000, 100000) = 80000 and allows adding.
                                        if (minOf(80000, 400000 - totalChars) <= 1000) "Project file limit reached." else null
                                    }
                                    // Only whether a limit message was produced decides the button
                                    // state; the message text itself is not displayed here.
                                    limitMessage == null
                                } else {
                                    false
                                }
                                // Tapping launches the permission-aware file picker; the picked
                                // files reach the editor state through that launcher, not through
                                // this button.
                                ComposeHelpers.SmallButton(
                                    "Add files",
                                    onClick = { filePicker.launch() },
                                    enabled = canAddFiles,
                                )
                            }
                        }
                        SubscriptionComposables.VSpace(6.dp)
                        // With no files an explanatory line is shown; otherwise each file becomes
                        // a removable chip.
                        if (editorState.files.isEmpty()) {
                            Text(
                                "No files yet. Add PDFs or text files RAI should always have on hand in this project.",
                                modifier = Modifier
                                    .padding(top = 2.dp)
                                    .layout { measurable, constraints ->
                                        val placeable = measurable.measure(constraints)
                                        // The layout block reports exactly the measured size and
                                        // places the text at the top-left, so the text keeps its
                                        // normal size and position.
                                        layout(placeable.width, placeable.height) { placeable.place(0, 0) }
                                    },
                                color = theme.textSecondary,
                                style = ProjectScreens.bodyStyle,
                            )
                        } else {
                            FlowRow(
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalArrangement = Arrangement.spacedBy(6.dp),
                            ) {
                                // Each chip's remove action passes that chip's file object to
                                // removeFile, so removal targets the specific entry rather than an
                                // index.
                                projectState.value.files.forEach { file ->
                                    ProjectScreens.FileChip(file, onRemove = { editState.removeFile(file) })
                                }
                            }
                        }
                        SubscriptionComposables.VSpace(20.dp)
                        // Both button layouts below share this handler, which passes the Android
                        // context and the file launcher to the view model's save.
                        val onSaveClick = { editState.save(context, fileLauncher) }
                        // Saving needs a name that is not blank once trimmed and cut to 120 characters.
                        val canSave = if (!editorState.saving && !editorState.uploading) {
                            // Trimming, cutting to 120 characters and trimming again means a name
                            // of only spaces gives an empty string and disables saving, and a long
                            // name that has a space at character 120 is still judged on its first
                            // 120 characters.
                            val trimmedName = editorState.name.trim().take(120).trim()
                            (if (trimmedName.isEmpty()) null else trimmedName) != null
                        } else {
                            // Save stays disabled while a save or an upload is already in
                            // progress, which prevents a second save from starting during either.
                            false
                        }
                        // A new project gets Cancel and Create; an existing one gets Delete,
                        // Cancel and Save.
                        if (isNewProject) {
                            // Intrinsic minimum height gives the row the height of its tallest
                            // child, so Cancel, filling that height, matches the create button
                            // even when its label wraps to two lines.
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(start = 8.dp)
                                    .height(IntrinsicSize.Min),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                SubscriptionComposables.SecondaryButton("Cancel", onDismiss, Modifier.fillMaxHeight())
                                SubscriptionComposables.HSpace(8.dp)
                                // The weight lets the create button take all width left after
                                // Cancel, and its label switches to the saving text while a save
                                // runs.
                                SubscriptionComposables.PrimaryButton(
                                    if (!editorState.saving) "Create project" else "Saving…",
                                    onSaveClick,
                                    Modifier.weight(1f),
                                    enabled = canSave,
                                    maxLines = 2,
                                )
                            }
                        } else {
                            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                // The fixed 96 dp width with two allowed lines lets the delete
                                // label wrap rather than crowd the other buttons; tapping only
                                // sets deleteState, leaving any confirmation and the deletion
                                // itself to whatever observes that state.
                                SubscriptionComposables.SecondaryButton(
                                    "Delete project",
                                    { deleteState.value = true },
                                    Modifier.width(96.dp),
                                    destructive = true,
                                    maxLines = 2,
                                )
                                SubscriptionComposables.HSpace(8.dp)
                                SubscriptionComposables.SecondaryButton("Cancel", onDismiss)
                                SubscriptionComposables.HSpace(8.dp)
                                // Without a weight this button keeps its natural width, and it
                                // uses the same canSave rule as the create button.
                                SubscriptionComposables.PrimaryButton(
                                    if (!editorState.saving) "Save" else "Saving…",
                                    onSaveClick,
                                    enabled = canSave,
                                )
                            }
                        }
                    }
                }
            }
            // The close button dismisses the modal from either phase, including the status view
            // shown before projects are ready.
            ComposeHelpers.CloseButton(onDismiss)
        }
    }
}
