// Bridges minified names to the library: j0.d_2 is androidx.compose.ui.geometry.RoundRect (its corner radii e..h are
// read as packed Longs through extensions in app.ui.util).
package j0

typealias d_2 = androidx.compose.ui.geometry.RoundRect
