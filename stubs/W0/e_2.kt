// Bridges minified names to the library: W0.e_2(trim, alignment) is LineHeightStyle(alignment, trim), trim in its
// packed form (0 None, 1 FirstLineTop, 16 LastLineBottom, 17 Both) and alignment as its top ratio (W0.d_2.a = Center);
// the constructor takes value classes, so Java reaches it here.
@file:JvmName("e_2")

package W0

import androidx.compose.ui.text.style.LineHeightStyle

fun create(trim: Int, alignment: Float): LineHeightStyle = LineHeightStyle(
    LineHeightStyle.Alignment(alignment),
    when (trim) {
        1 -> LineHeightStyle.Trim.FirstLineTop
        16 -> LineHeightStyle.Trim.LastLineBottom
        17 -> LineHeightStyle.Trim.Both
        else -> LineHeightStyle.Trim.None
    },
)
