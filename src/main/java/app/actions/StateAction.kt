package app.actions

import androidx.compose.runtime.MutableState

/** A button's action: kind 8 hands the text held in [state] to [onSubmit] (the library preview's Ask). */
class StateAction(@Suppress("unused") private val kind: Int, private val state: MutableState<String>, private val onSubmit: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        onSubmit(state.value)
    }
}
