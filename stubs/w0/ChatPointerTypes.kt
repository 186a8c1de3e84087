// Bridges minified names to the library: w0.A PointerInputScope, w0.y_2 AwaitPointerEventScope, w0.g_2 PointerEventPass.
package w0

typealias A = androidx.compose.ui.input.pointer.PointerInputScope
typealias y_2 = androidx.compose.ui.input.pointer.AwaitPointerEventScope
typealias g_2 = androidx.compose.ui.input.pointer.PointerEventPass
