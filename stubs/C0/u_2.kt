// Bridges minified names to the library: C0.u_2 is androidx.compose.ui.node.InnerNodeCoordinator, seen by Kotlin as the
// LayoutCoordinates it is (its tail f0, measured size j and localToRoot K are extensions in the callers' package).
package C0

typealias u_2 = androidx.compose.ui.layout.LayoutCoordinates
