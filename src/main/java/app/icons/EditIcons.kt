package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.ui.graphics.vector.ImageVector

/** The image editor's icons: the app's close and download, Material's send. */
val CloseIcon: ImageVector get() = app.ui.icons.AppIcons.Close
val DownloadIcon: ImageVector get() = app.ui.icons.AppIcons.Download
val SendIcon: ImageVector get() = Icons.Filled.Send

/** The icons the notification report's overlay names: its jump-to-latest arrow is the app's dropdown chevron. */
object AppIcons {
    fun jumpToLatest(): ImageVector = app.chat.ui.Icons.dropdown
}
