package app.notifications.ui

import androidx.compose.runtime.MutableState

/**
 * A one-argument setter that writes its argument into [state]: the pickers' choices (18, 19, 20, 23) and the
 * settings screen's pane selection (5). [index] only tells the call sites apart.
 */
class StateSetterLambda(val index: Int, val state: MutableState<*>) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        (state as MutableState<Any?>).value = value
    }
}
