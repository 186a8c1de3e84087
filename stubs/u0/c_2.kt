// Bridges minified names to the library: u0.c_2 is an R8 merge of ui-text/ui statics (and others); here a = Font(resId,
// weight) with style and loading strategy defaulted.
package u0

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight

object c_2 {
    @JvmStatic
    fun a(resId: Int, weight: FontWeight): Font = Font(resId, weight)
}
