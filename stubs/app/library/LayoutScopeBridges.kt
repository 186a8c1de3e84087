// Bridges minified names to the library: RowScope.b is RowScope's Modifier.weight(weight, fill) as the library
// preview's explicit-Composer body (app.library.AttachmentPreview) calls it, kept in the callers' package.
package app.library

import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Modifier

internal fun RowScope.b(weight: Float, fill: Boolean): Modifier = with(this) { Modifier.weight(weight, fill) }
