package app.library

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppPalette
import app.theme.TextStyles
import app.ui.components.tappable
import app.util.LibraryItem

/**
 * The item's action menu. Favorite, move and rename change the library index, so they are offered
 * only while the index is ready and cloud files can be used ([loading] is the view model's
 * "cloud usable" flag, null while unchecked).
 */
@Composable
fun AttachmentMenuContent(
    colors: AppPalette,
    item: LibraryItem,
    favorite: Boolean,
    folderId: String?,
    indexReady: Boolean,
    loading: Boolean?,
    onOpenChat: () -> Unit,
    onPreview: () -> Unit,
    onDownload: () -> Unit,
    onShare: () -> Unit,
    onShareLink: () -> Unit,
    onEmail: () -> Unit,
    onToggleFavorite: () -> Unit,
    onMove: () -> Unit,
    onRename: () -> Unit,
    onDelete: () -> Unit,
) {
    val canEdit = indexReady && loading == true
    Column(Modifier.fillMaxWidth()) {
        MenuRow(colors, "Open in chat", onOpenChat)
        MenuRow(colors, "Preview", onPreview)
        MenuRow(colors, "Download", onDownload)
        MenuRow(colors, "Share", onShare)
        // As the first commit's item menu (ChatActionsModal): only while cloud files can be used.
        if (loading == true) MenuRow(colors, "Share by link…", onShareLink)
        MenuRow(colors, "Email " + if (item.isImage) "photo" else "file", onEmail)
        if (canEdit) {
            MenuRow(colors, if (favorite) "Remove from favorites" else "Add to favorites", onToggleFavorite)
            MenuRow(colors, if (folderId != null) "Move to another folder" else "Move to folder", onMove)
            MenuRow(colors, "Rename", onRename)
        }
        MenuRow(colors, "Delete", onDelete, destructive = true)
    }
}

@Composable
private fun MenuRow(colors: AppPalette, label: String, onClick: () -> Unit, destructive: Boolean = false) {
    Text(
        label,
        Modifier.fillMaxWidth().tappable(onClick = onClick).padding(horizontal = 12.dp, vertical = 10.dp),
        color = if (destructive) colors.danger else colors.text,
        style = TextStyles.body1,
    )
}
