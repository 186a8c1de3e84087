/*
 * Passes the stored alpha to graphicsLayerScope.b on every invocation.
 */
package app.chat.ui

import k0.O_2

class LayerAlphaSetter(val alpha: Float) : (O_2) -> Unit {
    override fun invoke(graphicsLayerScope: O_2) {
        graphicsLayerScope.b(alpha)
    }
}
