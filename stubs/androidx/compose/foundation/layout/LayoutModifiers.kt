// Bridges minified names to the library: androidx.compose.foundation.layout.a_2 is R8's merge of PaddingKt, OffsetKt,
// IntrinsicKt and AspectRatioKt; c_2 is SizeKt. Dp values come as Float; a trailing Int is the $default mask.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object a_2 {
    /** padding(start, top, end, bottom), mask bits 1..8 taking 0.dp. */
    @JvmStatic
    fun m(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): Modifier = modifier.padding(
        if (mask and 1 != 0) 0.dp else start.dp,
        if (mask and 2 != 0) 0.dp else top.dp,
        if (mask and 4 != 0) 0.dp else end.dp,
        if (mask and 8 != 0) 0.dp else bottom.dp,
    )

    @JvmStatic
    fun l(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

    /** padding(horizontal, vertical), mask bits 1, 2 taking 0.dp. */
    @JvmStatic
    fun k(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier = modifier.padding(
        if (mask and 1 != 0) 0.dp else horizontal.dp,
        if (mask and 2 != 0) 0.dp else vertical.dp,
    )

    @JvmStatic
    fun j(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)

    @JvmStatic
    fun i(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

    @JvmStatic
    fun h(modifier: Modifier, values: PaddingValues): Modifier = modifier.padding(values)

    @JvmStatic
    fun g(modifier: Modifier, x: Float, y: Float): Modifier = modifier.offset(x.dp, y.dp)

    /** height(IntrinsicSize.Min). */
    @JvmStatic
    fun e(modifier: Modifier): Modifier = modifier.height(IntrinsicSize.Min)

    @JvmStatic
    fun d(modifier: Modifier, ratio: Float, matchHeightConstraintsFirst: Boolean): Modifier =
        modifier.aspectRatio(ratio, matchHeightConstraintsFirst)
}

object c_2 {
    /** The fields: SizeKt's FillWholeMaxHeight (b) and FillWholeMaxSize (c). */
    @JvmField
    val b: Modifier = Modifier.fillMaxHeight()

    @JvmField
    val c: Modifier = Modifier.fillMaxSize()

    @JvmStatic
    fun c(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

    @JvmStatic
    fun b(modifier: Modifier): Modifier = modifier.fillMaxSize()

    @JvmStatic
    fun d(modifier: Modifier): Modifier = modifier.fillMaxWidth()

    @JvmStatic
    fun e(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    @JvmStatic
    fun m(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)

    @JvmStatic
    fun j(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

    @JvmStatic
    fun k(modifier: Modifier, width: Float, height: Float): Modifier = modifier.size(width.dp, height.dp)

    /** heightIn(min, max), mask bits 1, 2 taking Dp.Unspecified. */
    @JvmStatic
    fun g(modifier: Modifier, min: Float, max: Float, mask: Int): Modifier =
        modifier.heightIn(if (mask and 1 != 0) Dp.Unspecified else min.dp, if (mask and 2 != 0) Dp.Unspecified else max.dp)

    /** widthIn(min, max), mask bits 1, 2 taking Dp.Unspecified. */
    @JvmStatic
    fun n(modifier: Modifier, min: Float, max: Float, mask: Int): Modifier =
        modifier.widthIn(if (mask and 1 != 0) Dp.Unspecified else min.dp, if (mask and 2 != 0) Dp.Unspecified else max.dp)
}
