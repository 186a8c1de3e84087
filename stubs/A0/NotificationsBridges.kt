// Bridges minified names to the library: A0.U_2 is androidx.compose.ui.layout.Placeable.PlacementScope.
package A0

typealias U_2 = androidx.compose.ui.layout.Placeable.PlacementScope
