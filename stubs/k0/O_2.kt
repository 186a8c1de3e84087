// Bridges minified names to the library: k0.O_2 is androidx.compose.ui.graphics.GraphicsLayerScope.
package k0

typealias O_2 = androidx.compose.ui.graphics.GraphicsLayerScope
