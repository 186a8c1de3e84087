package app.input

import androidx.compose.runtime.MutableState

/** A text field's change callback: kind 8 writes the typed text into [state] (the library preview's question). */
class StateUpdater(@Suppress("unused") private val kind: Int, private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        state.value = text
    }
}
