package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.icons.AppIcons

/** The image editor's icons: the app's close and download, Material's send. */
val CloseIcon: ImageVector get() = AppIcons.Close
val DownloadIcon: ImageVector get() = AppIcons.Download
val SendIcon: ImageVector get() = Icons.Filled.Send
