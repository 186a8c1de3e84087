// Bridges minified names to the library: O.a_2 is androidx.compose.material3.ColorScheme.
package O

typealias a_2 = androidx.compose.material3.ColorScheme
