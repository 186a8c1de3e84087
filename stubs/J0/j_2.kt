// Bridges minified names to the library: J0.j_2 is ui's SemanticsModifierKt; a(modifier, properties) is
// Modifier.semantics(mergeDescendants = false, properties).
package J0

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics

object j_2 {
    @JvmStatic
    fun a(modifier: Modifier, properties: (SemanticsPropertyReceiver) -> Any?): Modifier =
        modifier.semantics(mergeDescendants = false) { properties(this) }
}
