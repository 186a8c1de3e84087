/*
 * Shows a project inside a modal, choosing among three states: a load status panel, a retry prompt
 * when no project is present, or the project summary with its actions and chat list. Every action
 * is sent out through the callbacks or through the view model's reload and clearMessage calls.
 * Rows do not keep their own menu state. Instead, each row gets the same conversationMenuState
 * holder, so the screen's caller owns which chat's menu is open.
 */
package app.project

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixrovio.rai.data.models.ConversationEntity
import app.chat2.ProjectDetails
import app.chat2.ProjectsLoadState
import app.chats.ConversationMenuState
import app.common.CloseButton
import app.common.ModalTitle
import app.common.MutedText
import app.components.PrimaryButton
import app.components.RaiHoverRow
import app.components.RaiModal
import app.components.SecondaryButton
import app.components.SectionTitle
import app.components.Spacer
import app.components.plainClickable
import app.loading.LoadInfo
import app.theme.RaiPalette
import app.theme.TextStyles
import app.chat.ui.Icons

/**
 * Renders the screen from the caller's state and keeps nothing of its own except the scroll
 * position.
 */
@Composable
fun ProjectScreen(
    title: String,
    project: ProjectDetails?,
    loadState: ProjectsLoadState,
    loadInfo: LoadInfo,
    filesState: ProjectStatus,
    conversations: List<ConversationEntity>,
    theme: RaiPalette,
    viewModel: ProjectViewModel,
    conversationMenuState: MutableState<ConversationMenuState?>,
    onNewChat: (ProjectDetails) -> Unit = {},
    onProjectSettings: (ProjectDetails) -> Unit = {},
    onConversationClick: (ConversationEntity) -> Unit = {},
    onSecondaryAction: () -> Unit = {},
    onClose: () -> Unit = {}
) {
    // Dismissing the modal and pressing the close button both call onClose.
    RaiModal(onDismissRequest = onClose) {
        // The Box lets the close button be drawn after the scrolling column, so it sits above it
        // in z-order.
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(start = 32.dp, top = 28.dp, end = 32.dp, bottom = 24.dp)
            ) {
                ModalTitle(title, null)
                // The branches are checked in order. A load state other than READY wins even when
                // a project is present, and a missing project is only handled once loading reports
                // READY.
                when {
                    loadState != ProjectsLoadState.READY -> {
                        Spacer(16.dp)
                        // Retry reloads through the view model, and the secondary action goes
                        // straight to the caller.
                        ProjectLoadStatus(loadState, loadInfo, { viewModel.reload() }, onSecondaryAction)
                    }
                    project == null -> {
                        Spacer(16.dp)
                        // The message bar gets filesState.message and clears it through the view
                        // model, so errors stay visible when no project is available.
                        ProjectMessageBar(filesState.message) { viewModel.clearMessage() }
                        // While filesState reports loading, the retry link is hidden so a reload
                        // cannot be started twice from here.
                        if (filesState.loading) {
                            MutedText("Loading…")
                        } else {
                            Text(
                                "Try again",
                                modifier = Modifier.plainClickable(onClick = { viewModel.reload() }),
                                color = theme.accent,
                                style = TextStyles.label1
                            )
                        }
                    }
                    else -> {
                        Spacer(4.dp)
                        // This works out the summary line. For example, blank instructions with 2
                        // files give "No instructions · 2 files", and text instructions with 1
                        // file give "Instructions on · 1 file".
                        val instructionsOn = project.draft.instructions.isNotBlank()
                        val fileCount = project.draft.files.size
                        Text(
                            "${if (instructionsOn) "Instructions on" else "No instructions"} · $fileCount ${if (fileCount == 1) "file" else "files"}",
                            color = theme.text3,
                            style = TextStyles.label2.copy(fontSize = 12.5.sp)
                        )

                        // The warning shows only when the project is flagged unreadable, and it
                        // appears between the summary and the actions.
                        if (project.unreadable) {
                            Spacer(4.dp)
                            Text("Part of this project did not decrypt on this phone.", color = theme.danger, style = TextStyles.label2)
                        }

                        Spacer(14.dp)
                        ProjectMessageBar(filesState.message) { viewModel.clearMessage() }
                        PrimaryButton(
                            "+ New chat",
                            onClick = { onNewChat(project) },
                            outlined = false,
                            fullWidth = true
                        )
                        Spacer(8.dp)
                        SecondaryButton(
                            "Project settings",
                            onClick = { onProjectSettings(project) },
                            fullWidth = true,
                            trailing = {
                                Icon(Icons.chevronRight(), contentDescription = null, tint = theme.text3)
                            }
                        )

                        // Chats that belong to this project.
                        Spacer(18.dp)
                        SectionTitle("Recent")
                        Spacer(6.dp)
                        // The hint only adds text. The forEach below still runs on the empty list
                        // and draws nothing.
                        if (conversations.isEmpty()) {
                            Text(
                                "No chats here yet. Start one above, or open a chat's menu in the drawer and choose Move to project…",
                                modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                                color = theme.text2,
                                style = captionStyle
                            )
                        }
                        // Each row's click opens the chat through onConversationClick. The row
                        // lambda's RowScope receiver is passed to ConversationRow so its weight
                        // modifier works.
                        conversations.forEach { conversation ->
                            RaiHoverRow(
                                cornerRadius = 10.dp,
                                contentPadding = PaddingValues(start = 10.dp, top = 6.dp, end = 2.dp, bottom = 6.dp),
                                onClick = { onConversationClick(conversation) }
                            ) { _ ->
                                ConversationRow(conversation, theme, conversationMenuState, this)
                            }
                        }
                    }
                }
            }
            // CloseButton is placed last in the Box, outside the padded column, so scrolling does
            // not move it.
            CloseButton(null, onClose)
        }
    }
}
