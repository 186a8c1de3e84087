/*
 * Builds the action menu for one conversation as a run of menu items inside the caller's column.
 * Rename, move and delete only store the conversation in the MutableState holder the caller passes
 * for each, and leave the follow-up to whoever reads that state. Pin, archive and share call their
 * callbacks directly. Every item's click is routed through dismissThen. Each action lambda is
 * remembered, keyed on the conversation and, where one exists, the callback it calls.
 */
package app.project

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.ui.components.MenuDivider
import app.ui.components.RaiMenuItem
import app.ui.icons.RaiIcons
import com.ixrovio.rai.data.models.ConversationEntity

@Composable
internal fun ColumnScope.ConversationMenuPanel(
    // Wraps an action so that the menu closes before it runs.
    dismissThen: (() -> Unit) -> () -> Unit,
    conversation: ConversationEntity,
    textStyle: TextStyle,
    onPin: (ConversationEntity, Boolean) -> Unit,
    onArchive: (ConversationEntity, Boolean) -> Unit,
    onShare: ((ConversationEntity) -> Unit)?,
    renameTarget: MutableState<ConversationEntity?>,
    moveTarget: MutableState<ConversationEntity?>,
    deleteTarget: MutableState<ConversationEntity?>
) {
    // Rename does no renaming here; it only marks this conversation as the rename target.
    val rename = remember(conversation) { { renameTarget.value = conversation } }
    RaiMenuItem(
        text = "Rename",
        onClick = dismissThen(rename),
        icon = RaiIcons.Edit,
        iconSize = 14.dp,
        textStyle = textStyle,
        horizontalPadding = 8.dp,
        verticalPadding = 7.dp
    )
    // Pinning is offered only while archivedAt is null, so an archived conversation shows Rename,
    // Unarchive, Move, Delete and, if a handler exists, Share.
    if (conversation.archivedAt == null) {
        val pinLabel = if (conversation.isPinned) "Unpin" else "Pin"
        // Sends the inverse of the current flag: a pinned conversation sends false, an unpinned
        // one sends true.
        val togglePin = remember(onPin, conversation) { { onPin(conversation, !conversation.isPinned) } }
        RaiMenuItem(
            text = pinLabel,
            onClick = dismissThen(togglePin),
            icon = RaiIcons.Pin,
            iconSize = 14.dp,
            textStyle = textStyle,
            horizontalPadding = 8.dp,
            verticalPadding = 7.dp
        )
    }
    val archiveLabel = if (conversation.archivedAt != null) "Unarchive" else "Archive"
    // The Boolean is true when archivedAt is null, meaning archive, and false when it is set,
    // meaning unarchive. This matches the label chosen just above.
    val toggleArchive = remember(onArchive, conversation) {
        { onArchive(conversation, conversation.archivedAt == null) }
    }
    RaiMenuItem(
        text = archiveLabel,
        onClick = dismissThen(toggleArchive),
        icon = RaiIcons.Archive,
        iconSize = 14.dp,
        textStyle = textStyle,
        horizontalPadding = 8.dp,
        verticalPadding = 7.dp
    )
    val move = remember(conversation) { { moveTarget.value = conversation } }
    RaiMenuItem(
        text = "Move to project\u2026",
        onClick = dismissThen(move),
        icon = RaiIcons.Folder,
        iconSize = 14.dp,
        textStyle = textStyle,
        horizontalPadding = 8.dp,
        verticalPadding = 7.dp
    )
    // With a null handler the Share item is left out entirely rather than shown disabled.
    if (onShare != null) {
        val share = remember(onShare, conversation) { { onShare(conversation) } }
        RaiMenuItem(
            text = "Share\u2026",
            onClick = dismissThen(share),
            icon = RaiIcons.Share,
            iconSize = 14.dp,
            textStyle = textStyle,
            horizontalPadding = 8.dp,
            verticalPadding = 7.dp
        )
    }
    // Delete sits below a divider and is drawn as destructive. Like rename and move, it only
    // records the target.
    MenuDivider()
    val delete = remember(conversation) { { deleteTarget.value = conversation } }
    RaiMenuItem(
        text = "Delete",
        onClick = dismissThen(delete),
        icon = RaiIcons.Delete,
        iconSize = 14.dp,
        destructive = true,
        textStyle = textStyle,
        horizontalPadding = 8.dp,
        verticalPadding = 7.dp
    )
}
