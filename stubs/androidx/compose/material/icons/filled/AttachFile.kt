// Stand-in for material-icons-extended's Icons.Filled.AttachFile (that library is not on the class path): a paper-clip outline.
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Builds the paper-clip once as a black stroke 1.8 wide with round caps, then reuses it; the
 * library's AttachFile icon is a filled shape.
 */
private var attachFile: ImageVector? = null

val Icons.Filled.AttachFile: ImageVector
    get() = attachFile ?: ImageVector.Builder("Filled.AttachFile", 24.dp, 24.dp, 24f, 24f).apply {
        path(stroke = SolidColor(androidx.compose.ui.graphics.Color.Black), strokeLineWidth = 1.8f, strokeLineCap = StrokeCap.Round) {
            moveTo(16.5f, 6f); verticalLineTo(17.5f)
            curveTo(16.5f, 19.99f, 14.49f, 22f, 12f, 22f); curveTo(9.51f, 22f, 7.5f, 19.99f, 7.5f, 17.5f)
            verticalLineTo(5f); curveTo(7.5f, 3.62f, 8.62f, 2.5f, 10f, 2.5f); curveTo(11.38f, 2.5f, 12.5f, 3.62f, 12.5f, 5f)
            verticalLineTo(15.5f); curveTo(12.5f, 16.05f, 12.05f, 16.5f, 11.5f, 16.5f); curveTo(10.95f, 16.5f, 10.5f, 16.05f, 10.5f, 15.5f)
            verticalLineTo(6f)
        }
    }.build().also { attachFile = it }
