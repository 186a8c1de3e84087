/*
 * Gathers the app's icons into two holders plus top-level values. Material icons are returned by
 * getters, and each path-drawn icon is built once by shape on first read and then reused.
 */
package app.ui.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * The app's icon set. Material icons stand where one of the same meaning exists; the others are
 * plain one-shape placeholders drawn on the 24-unit grid.
 */
object RaiIcons {
    /**
     * Getters return the Material icon on every read; only the path-drawn icons are cached by
     * lazy.
     */
    val Edit: ImageVector get() = Icons.Filled.Edit
    val Delete: ImageVector get() = Icons.Filled.Delete
    val Share: ImageVector get() = Icons.Filled.Share
    val ArrowRight: ImageVector get() = Icons.Filled.ArrowForward
    /**
     * A six-point outline from (12,2) down to (12,22), symmetric about x = 12.
     */
    val Pin: ImageVector by lazy { shape("Pin") { moveTo(12f, 2f); lineTo(17f, 9f); lineTo(13f, 13f); lineTo(12f, 22f); lineTo(11f, 13f); lineTo(7f, 9f); close() } }
    /**
     * A box from y = 4 to 20. Its top strip, from y = 4 to 8, juts one unit past the body on each
     * side (3 to 21 against 4 to 20).
     */
    val Archive: ImageVector by lazy { shape("Archive") { moveTo(3f, 4f); lineTo(21f, 4f); lineTo(21f, 8f); lineTo(20f, 8f); lineTo(20f, 20f); lineTo(4f, 20f); lineTo(4f, 8f); lineTo(3f, 8f); close() } }
    val Folder: ImageVector by lazy { shape("Folder") { moveTo(2f, 5f); lineTo(9f, 5f); lineTo(11f, 7f); lineTo(22f, 7f); lineTo(22f, 19f); lineTo(2f, 19f); close() } }
    val Passkey: ImageVector by lazy { shape("Passkey") { moveTo(8f, 3f); lineTo(13f, 8f); lineTo(10f, 11f); lineTo(20f, 21f); lineTo(17f, 21f); lineTo(7f, 11f); lineTo(3f, 8f); close() } }
    /**
     * These three are Lazy objects rather than delegated properties, so callers read them through
     * .value.
     */
    val settingsIcon: Lazy<ImageVector> = lazy { Icons.Filled.Settings }
    val notificationsIcon: Lazy<ImageVector> = lazy { Icons.Filled.Notifications }
    val upgradeIcon: Lazy<ImageVector> = lazy { Icons.Filled.Star }
}

/** A placeholder icon: one filled path on the 24-unit grid. */
internal fun shape(name: String, block: androidx.compose.ui.graphics.vector.PathBuilder.() -> Unit): ImageVector =
    ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f).path(fill = SolidColor(Color.Black), pathBuilder = block).build()

/**
 * Gives the same icon as AppIcons.Lock, reachable without the holder object.
 */
val lockIcon: ImageVector get() = Icons.Filled.Lock

val fingerprintIcon: ImageVector by lazy {
    // Two cubic curves round the top between x = 4 and x = 20, above a straight-sided body down to
    // y = 22.
    shape("Fingerprint") { moveTo(12f, 2f); curveTo(17.5f, 2f, 20f, 6f, 20f, 11f); lineTo(20f, 22f); lineTo(4f, 22f); lineTo(4f, 11f); curveTo(4f, 6f, 6.5f, 2f, 12f, 2f); close() }
}

object AppIcons {
    val Close: ImageVector get() = Icons.Filled.Close
    val Lock: ImageVector get() = Icons.Filled.Lock
    val NewChat: ImageVector get() = Icons.Filled.Add
    val Settings: ImageVector get() = Icons.Filled.Settings
    val Chevron: ImageVector get() = Icons.Filled.KeyboardArrowRight
    /**
     * Reuses RaiIcons.Pin, so both holders share one cached vector.
     */
    val Pin: ImageVector get() = RaiIcons.Pin
    val More: ImageVector get() = Icons.Filled.MoreVert
    /**
     * Returns the same icon as the Close property, through a function call.
     */
    fun closeIcon(): ImageVector = Icons.Filled.Close
    val Edit: ImageVector get() = Icons.Filled.Edit
    /**
     * A page with its top-right corner cut diagonally from (14,2) to (19,7).
     */
    val Document: ImageVector by lazy { shape("Document") { moveTo(5f, 2f); lineTo(14f, 2f); lineTo(19f, 7f); lineTo(19f, 22f); lineTo(5f, 22f); close() } }
    /**
     * Two subpaths in one fill: an arrow whose shaft runs from y = 3 to 11 and whose point ends at
     * (12,17), then a separate bar from y = 19 to 21.
     */
    val Download: ImageVector by lazy { shape("Download") { moveTo(10f, 3f); lineTo(14f, 3f); lineTo(14f, 11f); lineTo(18f, 11f); lineTo(12f, 17f); lineTo(6f, 11f); lineTo(10f, 11f); close(); moveTo(4f, 19f); lineTo(20f, 19f); lineTo(20f, 21f); lineTo(4f, 21f); close() } }
}
