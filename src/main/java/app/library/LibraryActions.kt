package app.library

import androidx.compose.runtime.State

/** Header actions of the library sheet, handed on to the view model. */
class LibraryActions(private val viewModel: LibraryViewModel) {

    /** Sets the grid toggle held in [state] (the view model's grid-view flag) to [on]. */
    fun toggle(state: State<Boolean>, on: Boolean) {
        if (state.value != on) viewModel.toggleGridView()
    }
}
