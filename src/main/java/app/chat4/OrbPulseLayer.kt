package app.chat4

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * The dictate orb's layer: while [active] it scales with the [pulse] animation; a [highlighted]
 * orb is drawn at full strength, any other is dimmed.
 */
class OrbPulseLayer(
    private val active: Boolean,
    private val highlighted: Boolean,
    private val pulse: State<Float>,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        val scale = if (active) pulse.value else 1f
        scope.scaleX = scale
        scope.scaleY = scale
        scope.alpha = if (active || highlighted) 1f else 0.55f
    }
}
