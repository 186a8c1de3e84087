/*
 * Turns one optional callback into several handler shapes chosen by kind: a swipe confirmer, a
 * builder that pairs the callback with an argument into a SequenceAction, and plain invokers.
 */
package app.notifications.ui

import androidx.compose.material3.SwipeToDismissBoxValue
import app.chat4.SequenceAction

// Shared callback adapter: swipe-to-dismiss confirmation (0), sequence wrapping (4) and keyboard actions (others).
class KeyboardActionHandler(private val callback: (() -> Unit)?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? { when (kind) {
        0 -> {
            val v = arg as SwipeToDismissBoxValue
            // Only an end-to-start swipe runs the callback and returns true to accept the change;
            // any other value returns false.
            return if (v == SwipeToDismissBoxValue.EndToStart) {
                callback!!.invoke()
                true
            } else false
        }
        4 -> {
            val a = arg as (() -> Unit)?
            return SequenceAction(callback, a, 0)
        }
        1, 2, 3, 5 -> {
            callback!!.invoke()
            return Unit
        }
        else -> {
            callback?.invoke()
            return Unit
        }
    } }
}
