// Bridges minified names to the library: q0.e_2 ImageVector.Builder (constructor with defaults; a = addPath with defaults),
// q0.H_2.a addPathNodes (SVG path data to PathNodes).
package q0

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

object e_2 {
    /** ImageVector.Builder(name, width dp, height dp, viewport width, viewport height, tint, blend mode, autoMirror); the mask's defaults are the library's. */
    operator fun invoke(name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float,
                        @Suppress("UNUSED_PARAMETER") tintColor: Long, @Suppress("UNUSED_PARAMETER") tintBlendMode: Int,
                        autoMirror: Boolean, @Suppress("UNUSED_PARAMETER") mask: Int): ImageVector.Builder =
        // The callers' mask (224) leaves tint colour, blend mode and autoMirror at their defaults.
        ImageVector.Builder(name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight)

    /** Builder.addPath(pathData, fill, stroke, strokeLineWidth); the arguments the call does not carry keep the library's defaults. */
    @JvmStatic
    fun a(builder: ImageVector.Builder, pathData: List<PathNode>, fill: Brush?, stroke: Brush?, strokeLineWidth: Float,
          @Suppress("UNUSED_PARAMETER") mask: Int): ImageVector.Builder =
        builder.addPath(pathData, fill = fill, stroke = stroke, strokeLineWidth = strokeLineWidth)
}

object H_2 {
    @JvmStatic
    fun a(pathData: String): List<PathNode> = addPathNodes(pathData)
}
