// Bridges minified names to the library: W0.h_2 is androidx.compose.ui.text.style.TextDecoration's companion;
// c = Underline.
package W0

import androidx.compose.ui.text.style.TextDecoration

object h_2 {
    @JvmField
    val c: TextDecoration = TextDecoration.Underline
}
