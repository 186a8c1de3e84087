package app.chat4

/** One table row as FlowMeasurePolicy lays it out: its cells, each a list of inline spans. */
typealias FlowCellSpan = List<*>
