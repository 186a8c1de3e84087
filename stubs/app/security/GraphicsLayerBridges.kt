// Bridges minified names to the library: k0.O_2#x is GraphicsLayerScope.scaleX = value (kept in the caller's package).
package app.security

import androidx.compose.ui.graphics.GraphicsLayerScope

internal fun GraphicsLayerScope.x(value: Float) {
    scaleX = value
}
