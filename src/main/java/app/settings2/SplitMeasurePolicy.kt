package app.settings2

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

/** Measures both columns at their intrinsic widths; if that fits, each
 * keeps its natural size (no stretch), otherwise the available width is
 * split in proportion to them. Either way they share the top edge. */
internal object SplitMeasurePolicy : MultiContentMeasurePolicy {
    override fun MeasureScope.measure(measurables: List<List<Measurable>>, constraints: Constraints): MeasureResult {
        val sidebar = measurables[0]
        val content = measurables[1]
        val gapPx = 12.dp.roundToPx()
        val sidebarIntrinsic = sidebar.first().maxIntrinsicWidth(Int.MAX_VALUE)
        val contentIntrinsic = content.first().maxIntrinsicWidth(Int.MAX_VALUE)
        // 12dp is reserved for the gap between columns.
        val available = (constraints.maxWidth - gapPx)
        val (sidebarW, contentW) = if (sidebarIntrinsic + contentIntrinsic <= available) {
            sidebarIntrinsic to contentIntrinsic
        } else {
            val total = (sidebarIntrinsic + contentIntrinsic).toLong()
            // Long math avoids Int overflow in the product. With available 300 and intrinsics 200
            // and 400, s = 300*200/600 = 100.
            val s = ((available.toLong() * sidebarIntrinsic) / total).toInt()
            // Content takes the remainder, so integer rounding never drops pixels from the total.
            s to (available - s)
        }
        val sidebarP = sidebar.first().measure(Constraints(maxWidth = sidebarW))
        val contentP = content.first().measure(Constraints(maxWidth = contentW))
        val layoutW = constraints.maxWidth
        // The layout is as tall as the taller column.
        val layoutH = kotlin.math.max(sidebarP.height, contentP.height)
        return layout(layoutW, layoutH, emptyMap(), SplitPlacementLambda(sidebarP, contentP, constraints))
    }
}
