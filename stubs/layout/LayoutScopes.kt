// Bridges made-up names to the library: layout.ColumnScope is foundation's ColumnScope, layout.Arrangement its
// Arrangement.spacedBy forms with the gap in dp.
package layout

import androidx.compose.ui.unit.dp

typealias ColumnScope = androidx.compose.foundation.layout.ColumnScope

object Arrangement {
    fun spacedBy(gap: Float) = androidx.compose.foundation.layout.Arrangement.spacedBy(gap.dp)

    fun spacedByAligned(gap: Float, alignment: androidx.compose.ui.Alignment.Horizontal) =
        androidx.compose.foundation.layout.Arrangement.spacedBy(gap.dp, alignment)
}
