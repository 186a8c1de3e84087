package app.common

import androidx.compose.ui.graphics.GraphicsLayerScope

/** The graphics layer of the RAI Free card's policy paragraph (settings2.ScreenContent, the only caller, passes [kind] 11): set a little dimmer than the heading. */
class GraphicsBlock(val kind: Int) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.alpha = 0.85f
    }
}
