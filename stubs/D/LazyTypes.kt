// Bridges minified names to the library: D.B_2 is foundation's LazyListState.
package D

typealias B_2 = androidx.compose.foundation.lazy.LazyListState
