/*
 * Casts each incoming value by field id and writes it to the shared state. Ids 0, 1 and 6 and any
 * unlisted id expect a String, and ids 2 to 5 expect a Boolean. A value of the wrong type throws
 * ClassCastException before anything is written.
 */
package app.cloudkey

import androidx.compose.runtime.MutableState
import app.ui.compose.titleStyle

class StateFieldSetter(val fieldId: Int, val state: MutableState<Any?>) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (fieldId) {
            0, 1, 6 -> { val s = value as String; state.value = s }
            2, 3, 4, 5 -> { val b = value as Boolean; state.value = b }
            else -> {
                val replacement = value as String
                // the shared title style is read here but not used
                val style = titleStyle
                state.value = replacement
            }
        }
    }
}
