/*
 * Compose screens for browsing projects, viewing one project, creating or editing a project, and
 * moving a conversation into, between or out of projects. Each screen collects StateFlows from a
 * Hilt view model and shows one-time messages, errors or notices as a Toast, then clears them so
 * they are not shown again. The list, detail and edit screens hand any status other than READY to
 * showProjectState. That function maps the status to an explanation and a button: Settings, a
 * retry callback, or a CloudKeyViewModel dialog that the screen's CloudKeyDialogHost draws. Moves
 * and creates report back through callbacks, and a local moving flag blocks repeated taps while
 * one is pending.
 */
package app.project

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ixrovio.rai.data.models.ConversationEntity
import com.ixrovio.rai.data.models.ProjectFile
import app.ui.icons.AppIcons.Close as CloseIcon
import app.chat.ui.FileIcon
import app.chat2.ProjectSummary
import app.chat2.ProjectStatus as ProjectsLoadState
import app.cloudkey.ChatLockContent as CloudKeyDialogHost
import app.cloudkey.CloudKeyViewModel
import app.cloudkey.UnlockMethod
import app.theme.TextStyles
import app.ui.common.LoadingState
import app.ui.email.EmailComposables
import app.ui.util.AccentButton
import app.ui.util.HSpace
import app.ui.util.IconAction
import app.ui.util.SurfaceCard
import app.ui.util.VSpace
import app.ui.util.tapClickable

/**
 * Shared by showProjectState and ProjectMessageBar. The line height is 1.5 times the 12.5 font
 * size.
 */
val captionStyle = TextStyles.body2.copy(fontSize = 12.5.sp, lineHeight = 18.75.sp)
val bodyStyle = TextStyles.body1.copy(fontWeight = FontWeight.Medium)

// Explains why projects are not available and offers the matching action.
@Composable
fun showProjectState(
    state: ProjectsLoadState,
    viewModel: CloudKeyViewModel,
    onRetry: () -> Unit,
    onSettings: () -> Unit
) {
    val theme = EmailComposables.currentTheme()

    // Quad is a data class, so it destructures in field order. CHECKING shows its own indicator and
    // returns, and READY returns with nothing drawn.
    val (title, message, actionText, action) = when (state) {
        ProjectsLoadState.CHECKING -> {
            LoadingState("Loading…")
            return
        }
        ProjectsLoadState.READY -> return
        // Each remaining status yields a title, a message, a button label and an action.
        // PRIVATE_MEMORY and HISTORY_OFF open settings, and OFFLINE runs the caller's retry.
        // NOT_SET_UP and LOCKED ask the key view model for the dialog with the matching
        // UnlockMethod, and the caller's CloudKeyDialogHost shows it. This when is a value with no
        // else branch, so a new status needs a new branch here.
        ProjectsLoadState.PRIVATE_MEMORY -> Quad(
            "Projects need cloud history",
            "Private Memory is on, so chats stay on this phone. Projects live in your encrypted cloud history, shared with app.example. Turn Private Memory off in Settings to use them.",
            "Settings",
            onSettings
        )
        ProjectsLoadState.NOT_SET_UP -> Quad(
            "Set up encrypted cloud history",
            "Projects are encrypted with your chat key. Set it up once and only you can read them.",
            "Set up",
            { viewModel.showDialog(UnlockMethod.SET_UP) }
        )
        ProjectsLoadState.LOCKED -> Quad(
            "Your chats are locked",
            "Unlock to see and edit your projects. They are encrypted with your chat key.",
            "Unlock",
            { viewModel.showDialog(UnlockMethod.UNLOCK) }
        )
        ProjectsLoadState.OFFLINE -> Quad(
            "Projects unavailable right now",
            "Cloud history could not be reached. Check the connection and try again.",
            "Retry",
            onRetry
        )
        ProjectsLoadState.HISTORY_OFF -> Quad(
            "Chat history is off",
            "Projects use your saved cloud chats. Turn Save chat history on in Settings to use them.",
            "Settings",
            onSettings
        )
    }

    Text(title, color = theme.text, style = TextStyles.title)
    VSpace(4.dp)
    Text(message, color = theme.textMuted, style = captionStyle)
    VSpace(14.dp)
    AccentButton(actionText, action, primary = false)
}

/**
 * Destructuring reads the fields by position, not by name. The first two are both Strings, so
 * swapping title and message here would still compile but would show the texts in the wrong
 * places.
 */
private data class Quad(val title: String, val message: String, val btnText: String, val action: () -> Unit)

/**
 * Shows one attached file as a rounded chip with an icon, a one-line name and a size line. The
 * selected flag only enables the remove button: the detail screen passes !busy, and the edit
 * screen passes true.
 */
@Composable
fun ProjectFileItem(
    file: ProjectFile,
    selected: Boolean,
    onRemove: () -> Unit
) {
    val theme = EmailComposables.currentTheme()
    val shape = RoundedCornerShape(10.dp)
    Row(
        modifier = Modifier
            .clip(shape)
            .background(theme.surface2)
            .border(1.dp, theme.border, shape)
            .padding(start = 10.dp, top = 4.dp, end = 4.dp, bottom = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(FileIcon, null, Modifier.size(16.dp), tint = theme.textMuted)
        Column {
            Text(
                file.name,
                modifier = Modifier.padding(end = 2.dp),
                color = theme.text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyles.label.copy(fontWeight = FontWeight.Medium)
            )

            // Sizes from 1000 characters up are shown in thousands
            val chars = file.chars
            // Rounded to the nearest thousand: 999 gives "999 chars", 1499 gives 1.499 and "1k
            // chars", and 1500 gives "2k chars".
            val size = if (chars >= 1000) "${Math.round(chars / 1000.0)}k chars" else "$chars chars"
            // Adds a marker when the file's text was cut short, for example "12k chars ·
            // truncated".
            val desc = size + (if (file.truncated) " · truncated" else "")

            Text(desc, color = theme.text2, style = TextStyles.caption)
        }
        IconAction(
            CloseIcon,
            onClick = onRemove,
            size = 26.dp,
            iconSize = 14.dp,
            enabled = selected,
            contentDescription = "Remove ${file.name}"
        )
    }
}

/**
 * Draws nothing for a null text. The weighted message takes the remaining width and wraps, which
 * keeps Dismiss at the end of the row.
 */
@Composable
fun ProjectMessageBar(text: String?, onDismiss: () -> Unit) {
    if (text == null) return

    val theme = EmailComposables.currentTheme()
    Row(modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text, modifier = Modifier.weight(1f), color = theme.mint, style = captionStyle)
        HSpace(10.dp)
        Text(
            "Dismiss",
            modifier = Modifier.tapClickable(onClick = onDismiss),
            color = theme.accent,
            style = TextStyles.label
        )
    }
}

/**
 * Lets the user pick a target project for one conversation, create a new project and move the
 * conversation into it, or take it out of its current project. The result reaches the caller as a
 * copy of the entity with the new projectId.
 */
@Composable
fun ConversationMoveDialog(
    entity: ConversationEntity,
    onDismiss: () -> Unit,
    onMove: (ConversationEntity) -> Unit = {},
    viewModel: ConversationViewModel = hiltViewModel()
) {
    val theme = EmailComposables.currentTheme()
    // uiState carries the project list plus one-time error and notice texts. status is the
    // separate load state used for the loading indicator.
    val projectsState by viewModel.uiState.collectAsState()
    val projectsLoad by viewModel.status.collectAsState()

    val ctx = LocalContext.current
    var showNewProject by remember { mutableStateOf(false) }
    // True while a move or create-and-move request is pending. Project taps and the remove button
    // do nothing until onMoved, the remove callback, or an arriving notice sets it back to false.
    var moving by remember { mutableStateOf(false) }

    // Keyed on the error text, so it runs only when that text changes. Clearing it afterwards
    // resets the key to null, so a later identical error still triggers a Toast.
    LaunchedEffect(projectsState.error) {
        val error = projectsState.error ?: return@LaunchedEffect
        Toast.makeText(ctx, error, Toast.LENGTH_SHORT).show()
        viewModel.clearError()
    }
    // A notice also ends the pending state, which re-enables project taps even if no move callback
    // has run.
    LaunchedEffect(projectsState.notice) {
        val notice = projectsState.notice ?: return@LaunchedEffect
        moving = false
        Toast.makeText(ctx, notice, Toast.LENGTH_SHORT).show()
        viewModel.clearNotice()
    }

    // A null result means no move happened: the dialog stays open and selectable. A non-null
    // result passes the entity with its new projectId to onMove, then closes the dialog.
    val onMoved: (ProjectSummary?) -> Unit = { moved ->
        moving = false
        if (moved != null) {
            onMove(entity.copy(projectId = moved.projectId))
            onDismiss()
        }
    }

    // Creating a project replaces the project list until it is done or cancelled
    if (showNewProject) {
        // Cancelling the name dialog closes the whole move dialog, not just the name step. Create
        // sets moving before the request starts, so the list shown again cannot start a second
        // move.
        NewProjectDialog(
            onDismiss = {
                showNewProject = false
                onDismiss()
            },
            onCreate = { name ->
                showNewProject = false
                moving = true
                viewModel.createProjectAndMove(name, entity, onMoved)
            }
        )
        // Nothing else is drawn while the name dialog is up.
        return
    }

    EmailComposables.ScreenContainer(
        onDismiss,
        maxWidth = 420.dp,
        contentPadding = PaddingValues(24.dp, 24.dp, 24.dp, 18.dp)
    ) {
        Text("Move conversation", color = theme.text, style = TextStyles.title)
        VSpace(14.dp)
        // The indicator appears above any projects already held in state; it does not replace
        // them.
        if (projectsLoad == ProjectsLoadState.CHECKING) {
            LoadingState("Loading…")
        }
        projectsState.projects.forEach { summary ->
            ProjectSection(summary) {
                if (!moving) {
                    moving = true
                    viewModel.moveConversation(entity, summary, onMoved)
                }
            }
        }
        // A chat already in a project can leave it: the move with no project (MoveViewModel's null target).
        if (entity.projectId != null) {
            VSpace(8.dp)
            AccentButton("Remove from project", {
                // This callback does not look at its argument. Once it runs, it clears moving,
                // reports the entity with projectId null and closes the dialog.
                if (!moving) { moving = true; viewModel.moveConversation(entity, null) { moving = false; onMove(entity.copy(projectId = null)); onDismiss() } }
            }, primary = false)
        }
        VSpace(14.dp)
        // Only flips the flag. On the next recomposition, the early branch above shows
        // NewProjectDialog in place of this container.
        AccentButton("New project", { showNewProject = true }, primary = false)
    }
}

/**
 * Cleans the name in three steps: trim, cap at 120 characters, then trim again. The second trim
 * removes a space that the cut leaves at the end; for "  Trip  " the result is "Trip". The confirm
 * button stays disabled while the cleaned name is empty, for example when only spaces were typed.
 * onConfirm repeats the same cleaning on the current name.
 */
@Composable
fun NewProjectDialog(onDismiss: () -> Unit, onCreate: (String) -> Unit) {
    val theme = EmailComposables.currentTheme()
    var name by remember { mutableStateOf("") }
    val trimmed = name.trim().take(120).trim()
    EmailComposables.ConfirmableDialog(
        "New project",
        onDismiss,
        confirmText = "Create and move",
        onConfirm = { onCreate(name.trim().take(120).trim()) },
        enabled = trimmed.isNotEmpty()
    ) {
        OutlinedTextField(
            value = name,
            onValueChange = { name = it },
            label = { Text("Project name", color = theme.text2) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Shows one project's files and conversations, with actions to start a chat in it, edit its
 * instructions, remove files, and move conversations or take them out of the project. A
 * per-conversation menu and the move dialog are layered over the main container.
 */
@Composable
fun ProjectDetailScreen(
    onNavigateBack: () -> Unit,
    onOpenConversation: (ConversationEntity) -> Unit,
    onNewChatInProject: (ProjectSummary) -> Unit,
    onEdit: (ProjectSummary) -> Unit,
    onNavigateToSettings: () -> Unit,
    viewModel: ProjectEditorViewModel = hiltViewModel()
) {
    val theme = EmailComposables.currentTheme()
    val detail by viewModel.uiState.collectAsState()
    val status by viewModel.status.collectAsState()
    val busy by viewModel.busy.collectAsState()
    val keyViewModel: CloudKeyViewModel = hiltViewModel()

    val ctx = LocalContext.current
    // At most one of these two is normally set: the menu's Move item clears menuConversation as it
    // sets movingConversation.
    var menuConversation by remember { mutableStateOf<ConversationEntity?>(null) }
    var movingConversation by remember { mutableStateOf<ConversationEntity?>(null) }

    val project = detail.project
    val title = project?.summary?.name ?: "Project"

    LaunchedEffect(detail.message) {
        val message = detail.message ?: return@LaunchedEffect
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
        viewModel.clearMessage()
    }
    // When the view model reports the project as deleted, the screen leaves.
    LaunchedEffect(detail.deleted) {
        if (detail.deleted) onNavigateBack()
    }
    // The Unit key runs the refresh once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.refresh()
    }
    CloudKeyDialogHost(keyViewModel)

    EmailComposables.ScreenContainer(
        onNavigateBack,
        maxWidth = 560.dp,
        heightFraction = 0.88f,
        fillHeight = true
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(title, Modifier.weight(1f), color = theme.text, style = TextStyles.title)
            IconAction(CloseIcon, onClick = onNavigateBack, contentDescription = "Close")
        }
        VSpace(14.dp)

        // Any status other than READY replaces the whole project body; retry here calls refresh.
        if (status != ProjectsLoadState.READY) {
            showProjectState(status, keyViewModel, { viewModel.refresh() }, onNavigateToSettings)
        } else if (project != null) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AccentButton("New chat", { onNewChatInProject(project.summary) })
                AccentButton("Instructions", { onEdit(project.summary) }, primary = false)
            }

            VSpace(12.dp)

            // Remove buttons are disabled while the view model reports busy.
            project.files.forEach { file ->
                ProjectFileItem(file, !busy, { viewModel.removeFile(file) })
            }

            VSpace(12.dp)
            // Conversations come from their own flow on the view model, not from uiState, and are
            // collected here inside the layout.
            viewModel.conversations.collectAsState().value.forEach { conv ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        conv.title.ifBlank { "New conversation" },
                        Modifier.weight(1f).tapClickable(onClick = { onOpenConversation(conv) }),
                        color = theme.text,
                        style = TextStyles.label
                    )
                    Text(
                        "More",
                        Modifier.tapClickable(onClick = { menuConversation = conv }),
                        color = theme.accent,
                        style = TextStyles.label
                    )
                }
            }
        } else {
            // Once loading stops with no project (its error was shown), a retry is offered.
            if (detail.loading) LoadingState("Loading…") else AccentButton("Try again", { viewModel.refresh() }, primary = false)
        }
    }

    // Actions for one conversation of the project
    val menu = menuConversation
    // The state is copied into a local val so it can be smart-cast to non-null; a delegated state
    // property cannot be smart-cast.
    if (menu != null) {
        EmailComposables.ScreenContainer(
            { menuConversation = null },
            maxWidth = 260.dp,
            contentPadding = PaddingValues(6.dp)
        ) {
            // Closes the menu and opens the move dialog for the same conversation.
            Text(
                "Move to project",
                Modifier.fillMaxWidth().tapClickable(onClick = {
                    menuConversation = null
                    movingConversation = menu
                }).padding(10.dp),
                color = theme.text,
                style = TextStyles.label
            )
            Text(
                "Remove from project",
                Modifier.fillMaxWidth().tapClickable(onClick = {
                    menuConversation = null
                    viewModel.removeFromProject(menu)
                }).padding(10.dp),
                color = theme.text,
                style = TextStyles.label
            )
        }
    }

    val moving = movingConversation
    if (moving != null) {
        // No onMove is passed, so the default empty callback runs. Only this screen's view model
        // flows can show the result of the move.
        ConversationMoveDialog(
            entity = moving,
            onDismiss = { movingConversation = null }
        )
    }
}

/**
 * Creates a project when the view model has no projectId, otherwise edits that project. onSaved
 * receives the saved id and whether the project was new.
 */
@Composable
fun EditProjectScreen(
    onNavigateBack: () -> Unit,
    onSaved: (String, Boolean) -> Unit,
    onNavigateToSettings: () -> Unit,
    viewModel: ProjectViewModel = hiltViewModel(),
    onDelete: () -> Unit,
    conversationViewModel: ConversationViewModel = hiltViewModel()
) {
    val theme = EmailComposables.currentTheme()
    val state by viewModel.uiState.collectAsState()
    val save by viewModel.projectStatus.collectAsState()
    val keyViewModel: CloudKeyViewModel = hiltViewModel()
    val ctx = LocalContext.current
    val isNew = viewModel.projectId == null
    var deleteConfirm by remember { mutableStateOf(false) }

    // OpenMultipleDocuments returns the chosen Uris, or an empty list if the picker is cancelled;
    // either way the list goes to addFiles.
    val filePicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        viewModel.addFiles(uris)
    }

    LaunchedEffect(state.message) {
        val message = state.message ?: return@LaunchedEffect
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
        viewModel.clearMessage()
    }
    CloudKeyDialogHost(keyViewModel)

    EmailComposables.ScreenContainer(
        onNavigateBack,
        maxWidth = 560.dp,
        heightFraction = 0.9f,
        fillHeight = true
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                if (isNew) "New project" else "Edit project",
                Modifier.weight(1f),
                color = theme.text,
                style = TextStyles.title
            )
            IconAction(CloseIcon, onClick = onNavigateBack, contentDescription = "Close")
        }
        VSpace(14.dp)

        // Retry here calls projectSync rather than a plain reload.
        if (save != ProjectsLoadState.READY) {
            showProjectState(save, keyViewModel, { viewModel.projectSync() }, onNavigateToSettings)
        } else if (state.loading) {
            // While the project itself loads, no field can be edited (or saved) against partial data.
            LoadingState("Loading…")
        } else {
            OutlinedTextField(
                value = state.name,
                onValueChange = { viewModel.updateName(it) },
                label = { Text("Name") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )

            VSpace(8.dp)

            OutlinedTextField(
                value = state.instructions,
                onValueChange = { viewModel.updateInstructions(it) },
                label = { Text("Instructions") },
                modifier = Modifier.fillMaxWidth().height(180.dp)
            )
            // When stored content could not be decrypted, this warning appears. Adding files is
            // also disabled in that case, while the name stays editable.
            if (state.unreadable) {
                Text(
                    "Instructions or files did not decrypt on this phone, so they are kept as they are. You can still rename the project.",
                    color = theme.danger, style = TextStyles.caption
                )
            }

            VSpace(8.dp)

            if (state.files.isEmpty()) {
                Text("No files are attached.", color = theme.text2, style = TextStyles.caption)
            } else {
                state.files.forEach { f ->
                    ProjectFileItem(f, true, { viewModel.removeFile(f) })
                }
            }

            VSpace(8.dp)
            AccentButton("Add files", { filePicker.launch(arrayOf("*/*")) }, primary = false, enabled = !state.unreadable && !state.readingFile)
            VSpace(14.dp)
            // Save is disabled while a save is running or a file is still being read. The callback
            // gets the project id, which is passed on together with isNew.
            AccentButton(if (state.saving) "Saving…" else "Save", { viewModel.save { id -> onSaved(id, isNew) } }, enabled = !state.saving && !state.readingFile)
            // Only an existing project can be deleted.
            if (!isNew) {
                VSpace(8.dp)
                AccentButton("Delete project", { deleteConfirm = true }, primary = false)
            }
        }
    }

    if (deleteConfirm) {
        val projectId = viewModel.projectId
        EmailComposables.ConfirmDialog(
            "Delete this project?",
            "Its chats are kept and move back to your main list. Instructions and files are deleted.",
            "Delete",
            onConfirm = {
                deleteConfirm = false
                if (projectId != null) {
                    // deleteProject receives a ProjectSummary built from the id and current name,
                    // with 0 and null for the other two fields. onDelete runs from its completion
                    // callback.
                    conversationViewModel.deleteProject(ProjectSummary(projectId, state.name, 0, null)) { onDelete() }
                }
            },
            onDismiss = { deleteConfirm = false },
            destructive = true
        )
    }
}

/**
 * Shows a project card with its name and conversation count. Only a count of exactly 1 is
 * singular: 0 shows "0 chats" and 1 shows "1 chat".
 */
@Composable
fun ProjectSection(summary: ProjectSummary, onClick: () -> Unit) {
    val theme = EmailComposables.currentTheme()
    SurfaceCard(
        radius = 10.dp,
        contentPadding = PaddingValues(10.dp, 11.dp, 10.dp, 11.dp),
        onClick = onClick
    ) {
        Text(summary.name, color = theme.text, style = TextStyles.label)
        val count = summary.conversationCount
        Text("$count ${if (count == 1) "chat" else "chats"}", color = theme.text2, style = TextStyles.caption)
    }
}

/**
 * Lists all projects and refreshes them once on entry. Errors appear as Toasts, while notices stay
 * in a dismissable bar above the list.
 */
@Composable
fun ProjectListScreen(
    onNavigateBack: () -> Unit,
    onOpenProject: (ProjectSummary) -> Unit,
    onNewProject: () -> Unit,
    onNavigateToSettings: () -> Unit,
    viewModel: ConversationViewModel = hiltViewModel()
) {
    val theme = EmailComposables.currentTheme()
    val state by viewModel.uiState.collectAsState()
    val status by viewModel.status.collectAsState()
    val keyViewModel: CloudKeyViewModel = hiltViewModel()
    val ctx = LocalContext.current

    LaunchedEffect(state.error) {
        val error = state.error ?: return@LaunchedEffect
        Toast.makeText(ctx, error, Toast.LENGTH_SHORT).show()
        viewModel.clearError()
    }
    LaunchedEffect(Unit) {
        viewModel.refreshProjects()
    }
    CloudKeyDialogHost(keyViewModel)

    EmailComposables.ScreenContainer(
        onNavigateBack,
        maxWidth = 560.dp,
        heightFraction = 0.88f,
        fillHeight = true
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Projects", Modifier.weight(1f), color = theme.text, style = TextStyles.title)
            AccentButton("New", onNewProject)
            HSpace(8.dp)
            IconAction(CloseIcon, onClick = onNavigateBack, contentDescription = "Close")
        }
        VSpace(14.dp)

        if (status != ProjectsLoadState.READY) {
            showProjectState(status, keyViewModel, { viewModel.refreshProjects() }, onNavigateToSettings)
        } else {
            // The notice stays visible until Dismiss calls clearNotice.
            ProjectMessageBar(state.notice) { viewModel.clearNotice() }
            state.projects.forEach { p ->
                ProjectSection(p) { onOpenProject(p) }
            }
        }
    }
}
