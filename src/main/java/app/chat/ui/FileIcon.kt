package app.chat.ui

import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.icons.shape

/** A document: a page with a folded top-right corner, a one-shape placeholder on the 24-unit grid. */
val FileIcon: ImageVector by lazy {
    shape("File") { moveTo(6f, 2f); lineTo(14f, 2f); lineTo(20f, 8f); lineTo(20f, 22f); lineTo(4f, 22f); lineTo(4f, 2f); close() }
}
