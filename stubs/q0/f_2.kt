// Bridges minified names to the library: q0.f_2 is androidx.compose.ui.graphics.vector.ImageVector.
package q0

typealias f_2 = androidx.compose.ui.graphics.vector.ImageVector
