// Bridges a made-up name to the library: Canvas(modifier, onDraw) in the compiled form (composer and flags).
package canvas

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope

object SketchCanvas {
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun draw(modifier: Modifier, onDraw: Function1<*, *>, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { Canvas(modifier, onDraw as DrawScope.() -> Unit) }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}
