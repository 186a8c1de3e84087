// Bridges minified names to the library: C.T_2 is foundation-layout's FlowRowScope.
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package C

typealias T_2 = androidx.compose.foundation.layout.FlowRowScope
