// Bridges minified names to the library: i0.g_2 is ui's FocusManager.
package i0

typealias g_2 = androidx.compose.ui.focus.FocusManager
