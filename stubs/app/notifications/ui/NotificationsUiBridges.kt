// Bridges minified names to the library: the renamed members the app.notifications.ui callers use besides the
// generated Compose set — GraphicsLayerScope.b (alpha = value).
package app.notifications.ui

import androidx.compose.ui.graphics.GraphicsLayerScope

internal fun GraphicsLayerScope.b(value: Float) { alpha = value }
