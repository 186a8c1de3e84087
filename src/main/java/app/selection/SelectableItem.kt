package app.selection

/** An entry of a choice list: its [value] and whether the user has it [selected]. */
data class SelectableItem(val value: Any?, val selected: Boolean)
