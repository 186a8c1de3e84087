// Bridges minified names to the library: E.k_2 is androidx.compose.foundation.lazy.grid.LazyGridItemScope.
package E

typealias k_2 = androidx.compose.foundation.lazy.grid.LazyGridItemScope
