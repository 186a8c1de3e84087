// Bridges made-up names to the library: the Modifier companion, the alignments the explicit-Composer modals pass,
// and Composer.materialize, which Layout applies to a node's modifier.
package ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize

object ModifierCompanion {
    val instance: Modifier = Modifier
}

object Alignment {
    val columnStart = androidx.compose.ui.Alignment.Start
    val rowCenter = androidx.compose.ui.Alignment.CenterVertically
    val rowTop = androidx.compose.ui.Alignment.Top
    val horizontalEnd = androidx.compose.ui.Alignment.End
    val boxCenter = androidx.compose.ui.Alignment.Center
}

object Materializer {
    fun materializeModifier(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
}
