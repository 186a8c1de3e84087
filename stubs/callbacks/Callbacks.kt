// Bridges made-up names to the library's function types: a click action and a pointer-input block.
package callbacks

import androidx.compose.ui.input.pointer.PointerInputScope

typealias Action = () -> Unit
typealias SuspendAction = suspend PointerInputScope.() -> Unit
