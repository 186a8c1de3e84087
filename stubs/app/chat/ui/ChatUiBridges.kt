// Bridges minified names to the library: the renamed GraphicsLayerScope member the app.chat.ui callers use (b = alpha setter).
package app.chat.ui

import androidx.compose.ui.graphics.GraphicsLayerScope

internal fun GraphicsLayerScope.b(value: Float) { alpha = value }
