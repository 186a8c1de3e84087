// Bridges minified names to the library: C.* are foundation-layout facades (R8-merged); here C.j_2 Arrangement,
// C.o0_2 RowScope weight, C.h0_2 PaddingValues (Dp values come as Float), C.u0_2 WindowInsets. C.l0_2, C.u_2, C.p_2, C.b_2, C.x_2 are Java
// (they call @Composable / internal API with an explicit composer).
@file:Suppress("ClassName")

package C

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object j_2 {
    @JvmField
    val a: Arrangement.Horizontal = Arrangement.Start

    @JvmField
    val b: Arrangement.Horizontal = Arrangement.End

    @JvmField
    val c: Arrangement.Vertical = Arrangement.Top

    @JvmField
    val e: Arrangement.HorizontalOrVertical = Arrangement.SpaceBetween

    /** Arrangement.spacedBy(space). */
    @JvmStatic
    fun g(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)

    /** Arrangement.spacedBy(space, alignment). */
    @JvmStatic
    fun h(space: Float, alignment: Alignment.Horizontal): Arrangement.Horizontal = Arrangement.spacedBy(space.dp, alignment)
}

object o0_2 {
    /** RowScope.weight(Modifier, weight, fill = true). */
    @JvmStatic
    fun a(scope: RowScope, weight: Float): Modifier = with(scope) { Modifier.weight(weight, true) }
}

typealias h0_2 = PaddingValues

/** PaddingValues(start, top, end, bottom). */
fun h0_2(start: Float, top: Float, end: Float, bottom: Float): PaddingValues = PaddingValues(start.dp, top.dp, end.dp, bottom.dp)

typealias u0_2 = androidx.compose.foundation.layout.WindowInsets
