// Bridges a made-up name to the library: FontWeight's constants.
package font

import androidx.compose.ui.text.font.FontWeight

object FontWeights {
    val semiBold = FontWeight.SemiBold
}
