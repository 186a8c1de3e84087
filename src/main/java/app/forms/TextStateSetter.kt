package app.forms

import androidx.compose.runtime.MutableState

/** A text field's change: [state] takes the typed text (settings2.ScreenContent's passphrase fields pass [kind] 21 and 22). */
class TextStateSetter(val kind: Int, val state: MutableState<Any?>) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        state.value = value as String
    }
}
