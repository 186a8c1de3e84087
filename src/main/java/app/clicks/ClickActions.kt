package app.clicks

import androidx.compose.runtime.MutableState

/**
 * A click action R8 merged for several callers, told apart by kind. Kind 11 (a code block in UiHelpers.MarkdownText)
 * puts the tapped value into target, the state its code dialog is shown from.
 */
class ClickActions(
    private val kind: Int,
    private val value: Any?,
    private val target: MutableState<*>,
) : () -> Unit {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        (target as MutableState<Any?>).value = value
    }
}
