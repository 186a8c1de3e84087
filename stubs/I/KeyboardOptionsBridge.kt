// Bridges minified names to the library: I.g0_2(capitalization, keyboardType, imeAction, mask) is foundation's
// KeyboardOptions $default constructor as R8 cut it down (mask in the 7-parameter numbering). Its one caller (the
// library preview) masks the capitalization and keyboard type, so only the IME action (bit 3) is read.
package I

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction

private val imeActions = listOf(
    ImeAction.None, ImeAction.Default, ImeAction.Go, ImeAction.Search, ImeAction.Send, ImeAction.Previous, ImeAction.Next,
    ImeAction.Done,
)

@Suppress("UNUSED_PARAMETER")
fun g0_2(capitalization: Int, keyboardType: Int, imeAction: Int, mask: Int): KeyboardOptions =
    if (mask and 8 == 0) KeyboardOptions(imeAction = imeActions.getOrElse(imeAction) { ImeAction.Unspecified }) else KeyboardOptions.Default
