package app.chat4

import androidx.compose.ui.layout.Placeable

/**
 * Places a measured table: each row's background at the row's top, then the row's cells, each in
 * its column (spacing on both sides) and [padding] below the row's top; a cell narrower than its
 * column sits left, centred or right as the table's column alignment says.
 */
internal class FlowLayoutMeasure(
    private val spans: ArrayList<FlowCellSpan>,
    private val rowPlaceables: List<Placeable>,
    private val columns: Int,
    private val cellPlaceables: List<Placeable>,
    private val columnWidths: IntArray,
    private val spacing: Int,
    private val alignment: Table,
    private val padding: Int,
    private val rowHeights: IntArray,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) = with(scope) {
        var y = 0
        for (row in spans.indices) {
            rowPlaceables[row].place(0, y)
            var x = 0
            for (column in 0 until columns) {
                val cell = cellPlaceables[row * columns + column]
                val room = columnWidths[column] - spacing * 2 - cell.width
                val offset = when (alignment.align.getOrNull(column)) {
                    TableAlignment.Center -> room / 2
                    TableAlignment.Right -> room
                    else -> 0
                }
                cell.place(x + spacing + offset, y + padding)
                x += columnWidths[column]
            }
            y += rowHeights[row]
        }
    }
}
