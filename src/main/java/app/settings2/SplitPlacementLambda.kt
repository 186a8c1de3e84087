package app.settings2

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

/** Places the first column at the left edge and the second flush right, both at the top. */
internal class SplitPlacementLambda(
    private val first: Placeable,
    private val second: Placeable,
    private val constraints: Constraints,
) : (Placeable.PlacementScope) -> Unit {

    override operator fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            first.place(0, 0)
            val width: Int = constraints.maxWidth
            // The right edge lands exactly at constraints.maxWidth; leftover space sits between
            // the columns.
            second.place(width - second.width, 0)
        }
    }
}
