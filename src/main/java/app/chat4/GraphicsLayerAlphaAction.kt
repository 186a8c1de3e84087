/*
 * Scales the layer by the intake animation's progress while streaming, else to full size, and dims
 * it to 0.45 alpha in the shimmer phase.
 */
package app.chat4

import androidx.compose.ui.graphics.GraphicsLayerScope
import app.animation.ProgressAnimation

internal class GraphicsLayerAlphaAction(
    private val streaming: Boolean,
    private val shimmerPhase: Boolean,
    private val intake: ProgressAnimation
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        val lift = if (streaming) intake.progress.value else 1f
        scope.scaleX = lift
        scope.scaleY = lift
        scope.alpha = if (shimmerPhase) 0.45f else 1f
    }
}
