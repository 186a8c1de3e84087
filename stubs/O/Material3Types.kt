// Bridges minified names to the library: O.m_2 is androidx.compose.material3.DrawerState.
package O

typealias m_2 = androidx.compose.material3.DrawerState
