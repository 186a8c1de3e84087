// Bridges minified names to the library: u0.c_2 is an R8 merge of ui-text/ui statics (and others); here a = Font(resId,
// weight) with style and loading strategy defaulted, S = CoroutineContext.plus, Q = Intrinsics.checkNotNull; A = the
// app's body text style (bodyTextStyle, as HintText draws the same grey hint that LabelComposable's kind 2 draws).
package u0

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
import kotlin.coroutines.CoroutineContext

object c_2 {
    @JvmStatic
    fun A(): TextStyle = app.ui.text.bodyTextStyle()

    @JvmStatic
    fun a(resId: Int, weight: FontWeight): Font = Font(resId, weight)

    @JvmStatic
    fun Q(value: Any?) {
        if (value == null) throw NullPointerException()
    }

    @JvmStatic
    fun S(context: CoroutineContext, other: CoroutineContext): CoroutineContext = context.plus(other)
}
