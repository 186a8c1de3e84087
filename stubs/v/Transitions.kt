// Bridges minified names to the library: package v is compose-animation's EnterExitTransition code. A.b/A.c = fadeIn/
// fadeOut with their $default mask, L_2 = the Scale data (scale, transform origin, spec), P_2 = TransitionData (only its
// scale is given here), F_2(data)/G_2(data) = the enter/exit transition of that data (scaleIn/scaleOut), F_2.b/G_2.b =
// EnterTransition.None/ExitTransition.None.
@file:Suppress("ClassName", "FunctionName")

package v

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.ui.graphics.TransformOrigin

object A {
    @JvmStatic
    fun b(spec: FiniteAnimationSpec<Float>?, mask: Int): EnterTransition = if (spec == null) fadeIn() else fadeIn(spec)

    @JvmStatic
    fun c(spec: FiniteAnimationSpec<Float>?, mask: Int): ExitTransition = if (spec == null) fadeOut() else fadeOut(spec)
}

class L_2(val scale: Float, val transformOrigin: TransformOrigin, val animationSpec: FiniteAnimationSpec<Float>?)

class P_2(val fade: Any?, val slide: Any?, val scale: L_2?, val changeSize: Any?, mask: Int)

fun F_2(data: P_2): EnterTransition =
    data.scale?.let { scaleIn(it.animationSpec ?: spring(), it.scale, it.transformOrigin) } ?: EnterTransition.None

fun G_2(data: P_2): ExitTransition =
    data.scale?.let { scaleOut(it.animationSpec ?: spring(), it.scale, it.transformOrigin) } ?: ExitTransition.None

object F_2 {
    @JvmField
    val b: EnterTransition = EnterTransition.None
}

object G_2 {
    @JvmField
    val b: ExitTransition = ExitTransition.None
}
