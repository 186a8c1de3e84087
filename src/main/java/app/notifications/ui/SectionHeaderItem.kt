/*
 * Draws a lazy-list section header whose title is chosen by kind and whose count is the size of
 * rows, padded 16 dp horizontally.
 */
package app.notifications.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

internal class SectionHeaderItem(private val kind: Int, private val rows: ArrayList<*>) : ComposableItem {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        sectionHeader(
            title = when (this.kind) {
                // Only kind 0 picks the first string resource; every other value, negatives
                // included, falls to the second.
                0 -> stringResource(2131755463)
                else -> stringResource(2131755465)
            }, modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp), count = rows.size
        )
    }
}
