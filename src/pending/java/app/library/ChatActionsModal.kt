/*
 * Builds the scrollable action menu for one chat in the library, with one option per action. Each
 * option's click handler is an object built from the chat and from mutable state flags the caller
 * owns. This code only reads one flag, isShareLinkEnabled, and it uses it to decide which options
 * appear. canEdit, folderId and the chat's sync status also gate options, and a non-editable chat
 * gets a hint instead of the editing section.
 */
package app.library

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.ColumnScope
import app.chat4.ChatMenuActions
import app.chat4.ServicePair
import app.dispatch.ForegroundActionLambda
import app.settings2.ProfileAction
import app.util.LibraryIndex
import app.util.LibraryItem
import app.ui.compose.ModalSectionHeader
import app.theme.RaiPalette
import app.theme.TextStyles

/**
 * Holds every input for one render of the menu. Except for isShareLinkEnabled, the MutableState
 * fields are handed to the click handlers rather than read here.
 */
internal class ChatActionsModal(
    private val onDismiss: () -> Unit,
    private val chatState: LibraryItem,
    private val downloadState: LibraryIndex,
    private val shareHandler: ServicePair,
    private val canEdit: Boolean,
    private val isFavorite: Boolean,
    private val favoritesStore: LibraryViewModel,
    private val folderId: String?,
    private val chatNavigator: RaiPalette,
    private val renameState: MutableState<String>,
    private val onRename: MutableState<Boolean>,
    private val isShareLinkEnabled: MutableState<Boolean?>,
    private val shareLinkState: MutableState<Boolean>,
    private val onShareLink: MutableState<Boolean>,
    private val onRenameAction: MutableState<Boolean>,
    private val onMoveToFolder: MutableState<Boolean>,
    private val onDelete: MutableState<Boolean>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column(Modifier.verticalScroll(rememberScrollState())) {
            val chat = chatState
            // remember rebuilds a handler only when one of its listed keys changes. Other
            // arguments, such as renameState, stay as they were captured at first composition.
            ModalOption("Open in chat", onClick = remember(onDismiss, chat) { ForegroundActionLambda(chat, renameState, onDismiss, onRename, 22) })
            // Share and Download build the same handler class and differ only in the trailing
            // argument, 0 here and 1 there.
            ModalOption("Share…", onClick = remember(downloadState, chat, shareHandler) { ShareDownloadLambda(chat, shareHandler, renameState, downloadState, 0) })

            // The flag is nullable, so comparing with true hides this option for both false and
            // null.
            if (isShareLinkEnabled.value == true) {
                ModalOption("Share by link…", onClick = remember(chat) { QueryPart(chat, renameState, shareLinkState, onShareLink, 0) })
            }

            if (canEdit) {
                ModalOption("Rename", onClick = remember(chat) { QueryUtils(chat, renameState, onRenameAction, 0) })
            }

            ModalOption("Download", onClick = remember(downloadState, chat, shareHandler) { ShareDownloadLambda(chat, shareHandler, renameState, downloadState, 1) })

            if (canEdit) {
                ModalSectionHeader()
                ModalOption(
                    if (isFavorite) "Remove from favorites" else "Add to favorites",
                    onClick = remember(favoritesStore, chat, isFavorite) { ProfileAction(favoritesStore, chat, isFavorite, renameState) },
                )
                // Rename, Move and Delete reuse one handler class, each with its own target flag
                // and trailing number.
                ModalOption("Move to folder…", onClick = remember(chat) { QueryUtils(chat, renameState, onMoveToFolder, 1) })
                if (folderId != null) {
                    ModalOption("Remove from folder", onClick = remember(favoritesStore, chat) { ChatMenuActions(favoritesStore, chat, renameState, 15) })
                }
            } else if (isShareLinkEnabled.value == false) {
                // An unknown (null) share-link state shows no hint
                ModalSectionHeader()
                Text("Unlock your chats to rename, favorite, use folders or share by link.", modifier = Modifier.padding(12.dp, 8.dp), color = chatNavigator.text3, style = TextStyles.headline2)
            }

            // Delete shows for an unsynced chat, or when share links are enabled. A synced chat
            // whose share-link state is still null gets no Delete.
            if (!chat.isSynced() || isShareLinkEnabled.value == true) {
                ModalSectionHeader()
                ModalOption("Delete", onClick = remember(chat) { QueryUtils(chat, renameState, onDelete, 2) }, isDestructive = true)
            }

        }
    }
}
