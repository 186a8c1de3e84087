// Bridges minified names to the library: J0.i_2 is SemanticsPropertyReceiver, J0.r.d sets its contentDescription.
package J0

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

typealias i_2 = SemanticsPropertyReceiver

object r {
    @JvmStatic
    fun d(receiver: SemanticsPropertyReceiver, value: String) {
        receiver.contentDescription = value
    }
}

/** J0.p_2 is SemanticsProperties; u its Text key. */
object p_2 {
    @JvmField val u = androidx.compose.ui.semantics.SemanticsProperties.Text
}
