// Bridges minified names to the library: X5.P_2 is kotlinx.coroutines.flow's ReadonlyStateFlow (MutableStateFlow.asStateFlow()).
package X5

import kotlinx.coroutines.flow.StateFlow

class P_2<T>(flow: StateFlow<T>) : StateFlow<T> by flow
