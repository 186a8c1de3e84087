// Bridges minified names to the library: A0.V_2 is androidx.compose.ui.layout.Placeable.
package A0

typealias V_2 = androidx.compose.ui.layout.Placeable
