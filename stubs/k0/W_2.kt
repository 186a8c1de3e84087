// Bridges minified names to the library: k0.W_2 is ui-graphics' TransformOrigin; b = TransformOrigin.Center.
package k0

import androidx.compose.ui.graphics.TransformOrigin

object W_2 {
    val b: TransformOrigin = TransformOrigin.Center
}
