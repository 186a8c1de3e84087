// Bridges minified names to the library: d0.o_2 Modifier, d0.n_2 Modifier.Node, d0.g_2 Alignment,
// d0.c_2 Alignment.Horizontal.
package d0

typealias o_2 = androidx.compose.ui.Modifier
typealias n_2 = androidx.compose.ui.Modifier.Node
typealias g_2 = androidx.compose.ui.Alignment
typealias c_2 = androidx.compose.ui.Alignment.Horizontal
