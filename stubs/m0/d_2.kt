// Bridges minified names to the library: m0.d_2 is androidx.compose.ui.graphics.drawscope.DrawScope.
package m0

typealias d_2 = androidx.compose.ui.graphics.drawscope.DrawScope
