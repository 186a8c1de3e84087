package app.auth2

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

/** Keeps only digits, at most six; once six are entered, clears focus so
 *  the keyboard hides. */
internal class CodeInputCallback(
    private val viewModel: AuthViewModel,
    private val focusManager: FocusManager,
) : (String) -> Unit {
    override operator fun invoke(input: String) {
        // For example, "12a3456789" becomes "123456". Dashes and letters never reach onCodeChanged
        // from here.
        val digits = input.filter { it.isDigit() }.take(6)
        // This may already start verification before focus is cleared.
        viewModel.onCodeChanged(digits)
        if (digits.length == 6) focusManager.clearFocus()
    }
}

/** Keyboard done action: clears focus and submits the code. */
internal class CodeDoneAction(
    private val viewModel: AuthViewModel,
    private val focusManager: FocusManager,
) : (KeyboardActionScope) -> Unit {
    override operator fun invoke(scope: KeyboardActionScope) {
        // verifyCode shows its own error if fewer than six characters were entered.
        focusManager.clearFocus()
        viewModel.verifyCode()
    }
}
