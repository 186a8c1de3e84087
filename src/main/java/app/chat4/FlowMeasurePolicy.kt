package app.chat4

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/** A measure policy mapping row/column cells to measured placeables. */
class FlowMeasurePolicy(
    private val spans: ArrayList<FlowCellSpan>,
    private val columns: Int,
    private val spacing: Int,
    private val padding: Int,
    private val maxSize: Int,
    private val alignment: Table
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // The first measurables are one background per row, the rest are the cells, row by row.
        val rowCount = spans.size
        // Relies on this order: exactly one row background per span, ahead of all cells. Any other
        // order shifts every cell.
        val rowMeasurables = measurables.take(rowCount)
        val cellMeasurables = measurables.drop(rowCount)

        // Width is capped at maxSize and height is unbounded, so a tall cell sets its whole row's
        // height.
        val cellPlaceables = cellMeasurables.map { measurable ->
            measurable.measure(Constraints(maxWidth = maxSize))
        }

        // Each column is as wide as its widest cell, plus spacing on both sides.
        val columnWidths = IntArray(columns)
        for (column in 0 until columns) {
            // Cell i belongs to column i % columns. With 3 columns, cell 4 is in column 1. An
            // empty column keeps only the 2 * spacing.
            val widest = cellPlaceables.indices
                .filter { it % columns == column }
                .maxOfOrNull { cellPlaceables[it].width }
            columnWidths[column] = spacing * 2 + (widest ?: 0)
        }

        // Each row is as tall as its tallest cell, plus padding above and below.
        val rowHeights = IntArray(rowCount)
        for (row in 0 until rowCount) {
            // Requires rowCount * columns cells. Row r uses cells r*columns until (r+1)*columns,
            // so row 2 of 3 columns uses cells 6 to 8.
            val tallest = (0 until columns).maxOf { cellPlaceables[it + row * columns].height }
            rowHeights[row] = padding * 2 + tallest
        }

        val totalWidth = columnWidths.sum()
        // Backgrounds are measured last, at the fixed table width and row height, so each fills
        // its row exactly.
        val rowPlaceables = rowMeasurables.mapIndexed { row, measurable ->
            measurable.measure(Constraints.fixed(totalWidth, rowHeights[row]))
        }
        val totalHeight = rowHeights.sum()
        return layout(
            totalWidth,
            totalHeight,
            emptyMap(),
            FlowLayoutMeasure(spans, rowPlaceables, columns, cellPlaceables, columnWidths, spacing, alignment, padding, rowHeights)
        )
    }
}
