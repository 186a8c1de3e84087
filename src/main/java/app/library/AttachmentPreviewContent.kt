package app.library

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import app.theme.AppPalette
import app.util.LibraryItem

/**
 * The preview's content as AttachmentScreens.AttachmentPreview calls it: the first commit's body (AttachmentPreview: the
 * header, the actions, the picture, table or text, and the question field) run with the caller's composer. The
 * question lives in the caller's [question] state, which the body reads and writes.
 */
@Composable
fun AttachmentPreviewContent(
    colors: AppPalette,
    item: LibraryItem,
    title: String,
    onClose: () -> Unit,
    onOpenChat: () -> Unit,
    onDownload: () -> Unit,
    onShare: () -> Unit,
    onMore: () -> Unit,
    kind: String,
    onAsk: (String) -> Unit,
    question: MutableState<String>,
) {
    AttachmentPreview(colors, item, title, onClose, onOpenChat, onDownload, onShare, onMore, kind, onAsk, question).invoke(currentComposer, 0)
}
