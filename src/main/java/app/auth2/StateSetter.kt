/*
 * Acts as one function object that writes an incoming callback value into a single MutableState.
 * The integer mode fixed at construction decides how the value is cast and converted. Most modes
 * store the value directly. Some modes clamp or filter it, mode 18 adjusts the number already
 * held, and modes 13 and 15 return a ResetStateAction instead of writing.
 */
package app.auth2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntSize
import app.notifications.ui.ResetStateAction
import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.ConversationEntity

// Shared callback that writes the incoming value into a state; mode selects the conversion
internal class StateSetter(private val mode: Int, private val state: MutableState<Any?>) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        // Casts are not checked against the mode, so a value of the wrong type throws
        // ClassCastException. Unlisted modes, such as 2, fall to the Boolean case.
        when (mode) {
            0, 1, 9 -> state.value = (value as FocusState).isFocused
            // A 95-character string is stored as its first 80 characters.
            3 -> state.value = (value as String).take(80)
            4, 5, 6, 7, 11, 17, 21, 22, 24, 27 -> state.value = value as String
            // Only the measured height in pixels is kept.
            8 -> state.value = (value as IntSize).height
            10 -> state.value = value as Float
            12 -> {
                // An edit past the limit is dropped and the previous value stays, so the keystroke
                // seems ignored.
                val fieldValue = value as TextFieldValue
                // Only accept input up to 200 characters
                if (fieldValue.text.length <= 200) {
                    state.value = fieldValue
                }
            }
            // These modes return a new action without touching the state value.
            13 -> return ResetStateAction(value as () -> Unit, state, 4)
            14 -> state.value = value as ConversationEntity
            15 -> return ResetStateAction(value as () -> Unit, state, 5)
            16 -> state.value = value as Attachment
            18 -> {
                // A state of 26 that overflows becomes 25, then 24, and then stays at 24 even
                // while the text still overflows.
                val layout = value as TextLayoutResult
                // Shrink the font size step by step while the text overflows
                if (layout.hasVisualOverflow && (state.value as Number).toFloat() > 24f) {
                    state.value = (state.value as Number).toFloat() - 1f
                }
            }
            else -> state.value = value as Boolean
        }
        // Every mode except 13 and 15 returns Unit.
        return Unit
    }
}
