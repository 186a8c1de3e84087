/*
 * Draws two modal bodies: the projects list and a folder picker for moving an item.
 * ProjectsContent reads a load status and a UI state. Until the status is READY it hands the area
 * to ProjectsStatusView with a retry that calls the view model. Once ready it shows the error
 * banner, a header with a new-project button, and then either a loading line, an empty hint or one
 * row per project. MoveToFolderDialog lists the index's folders, writes the tapped folder's id
 * into selectedFolderId and tags the current folder. It passes the shared state holders on to
 * MoveDialogActions for the buttons.
 */
package app.project

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.chat2.ProjectStatus
import app.chat2.ProjectSummary
import app.folders.FolderIndex
import app.folders.FolderStore
import app.folders.ui.FolderSheetController
import app.folders.ui.FolderTextStyles
import app.nav.AppNavigator
import app.ui.components.MenuDivider
import app.ui.components.RaiMenuItem
import app.ui.components.RaiSpacer
import app.ui.components.SectionLabel
import app.ui.components.raiClickable
import app.ui.dialogs.MoveDialogActions
import app.ui.icons.RaiIcons
import app.ui.modal.LoadingLabel
import app.ui.modal.ModalCloseButton
import app.ui.modal.ModalTitle
import app.ui.modal.SmallTextButton
import app.theme.RaiPalette
import app.ui.theme.RaiType
import com.ixrovio.rai.data.models.ConversationEntity

@Composable
internal fun ColumnScope.ProjectsContent(
    onClose: () -> Unit,
    theme: RaiPalette,
    navigator: AppNavigator,
    viewModel: ProjectsViewModel,
    onCreateProject: () -> Unit,
    state: State<ProjectStatus>,
    uiState: State<ProjectsUiState>,
    onNewProjectClick: () -> Unit,
    onSelect: (ProjectSummary) -> Unit
) {
    // The close button is placed after the scrolling column in the same Box, so it is drawn over
    // the content and does not scroll with it.
    Box(Modifier.fillMaxWidth()) {
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(start = 32.dp, top = 28.dp, end = 32.dp, bottom = 24.dp)
        ) {
            ModalTitle("Projects")
            RaiSpacer(8.dp)
            Text(
                "Group chats with their own instructions and files. RAI reads them with every message in the project, here and on chat.assistant.example.",
                color = theme.textSecondary,
                style = projectsBodyStyle
            )
            RaiSpacer(16.dp)
            // Any status other than READY replaces the whole list area, header and new-project
            // button included, with the status view.
            if (state.value != ProjectStatus.READY) {
                // Remembered per view model so the same retry lambda is passed on each
                // recomposition.
                val retry = remember(viewModel) { { viewModel.retry() } }
                ProjectsStatusView(state.value, navigator, retry, onCreateProject)
            } else {
                val dismissError = remember(viewModel) { { viewModel.dismissError() } }
                // In the ready state the banner is called on every pass with whatever error the UI
                // state holds. Dismissing it goes back to the view model.
                ProjectsErrorBanner(uiState.value.error, dismissError)
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    SectionLabel("Projects")
                    SmallTextButton(text = "+ New project", onClick = onNewProjectClick)
                }
                RaiSpacer(6.dp)
                // The loading line shows only before the first load has finished. For example,
                // isLoading true and isLoaded false gives "Loading…", while isLoading true and
                // isLoaded true with two projects gives two rows. With both flags false the last
                // branch runs, so an empty projects list yields an empty column.
                if (uiState.value.isLoading && !uiState.value.isLoaded) {
                    LoadingLabel("Loading\u2026", Modifier.padding(vertical = 8.dp))
                } else if (uiState.value.isLoaded && uiState.value.projects.isEmpty()) {
                    Text(
                        "No projects yet.",
                        Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                        color = theme.textSecondary,
                        style = projectsBodyStyle
                    )
                } else {
                    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                        for (project in uiState.value.projects) {
                            // One remembered click lambda per project, keyed on onSelect and that
                            // project, so a row keeps its handler across recompositions.
                            val open = remember(onSelect, project) { { onSelect(project) } }
                            ProjectRow(project, open)
                        }
                    }
                }
            }
        }
        ModalCloseButton(onClose)
    }
}

/**
 * Column-scoped body of the move dialog. The picked folder lives in selectedFolderId, and the
 * other MutableState parameters are only passed through to MoveDialogActions.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ColumnScope.MoveToFolderDialog(
    theme: RaiPalette,
    folderIndex: FolderIndex?,
    selectedFolderId: MutableState<String?>,
    currentFolderId: String?,
    folderStore: FolderStore,
    folderSheet: FolderSheetController,
    creatingFolder: MutableState<Boolean>,
    newFolderName: MutableState<String>,
    moving: MutableState<Boolean>
) {
    Text("Move to\u2026", color = theme.textPrimary, style = RaiType.title)
    RaiSpacer(12.dp)
    // A null index is treated like an index with no folders, so the empty hint shows.
    val folders = folderIndex?.folders ?: emptyList()
    // Capped at 280dp and made scrollable, so a long folder list scrolls within that height while
    // the action row below stays in place.
    Column(
        Modifier
            .heightIn(max = 280.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        if (folders.isEmpty()) {
            Text(
                "No folders yet",
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 18.dp),
                color = theme.textSecondary,
                textAlign = TextAlign.Center,
                style = FolderTextStyles.emptyHint
            )
        }
        for (folder in folders) {
            // Selection is matched by id, so rows that share an id would all highlight together.
            val isSelected = selectedFolderId.value == folder.id
            // Tapping only writes the id. Tapping the selected row again leaves it selected, since
            // nothing here clears the value.
            val select = remember(selectedFolderId, folder) { { selectedFolderId.value = folder.id } }
            // Clip comes before background and clickable, so the fill and the press feedback
            // follow the 10dp rounded corners. Padding comes after clickable, so the whole padded
            // area takes taps.
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (isSelected) theme.selectedBackground else Color.Transparent)
                    .border(
                        1.dp,
                        if (isSelected) theme.accent else Color.Transparent,
                        RoundedCornerShape(10.dp)
                    )
                    .raiClickable(onClick = select)
                    .padding(horizontal = 10.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(RaiIcons.Folder, null, Modifier.size(20.dp), tint = theme.textTertiary)
                // Weight 1f gives the name the leftover width and ellipsizes it on one line, so
                // the "current" tag after it keeps its room.
                Text(
                    folder.name,
                    Modifier.weight(1f),
                    color = theme.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = RaiType.body
                )
                // The current folder is only labelled, not disabled, so it can still be selected
                // here.
                if (currentFolderId == folder.id) {
                    Text("current", color = theme.textTertiary, style = RaiType.caption)
                }
            }
        }
    }
    RaiSpacer(16.dp)
    // FlowRow lets the action buttons wrap onto a new line when they do not fit the width.
    FlowRow(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Gets the same MutableState objects this dialog received, so the caller and
        // MoveDialogActions read and write one shared set of selection, folder-creation and moving
        // state.
        MoveDialogActions(
            folderStore,
            selectedFolderId,
            currentFolderId,
            folderSheet,
            creatingFolder,
            newFolderName,
            moving
        )
    }
}
