// Bridges minified names to the library: R0.l is androidx.compose.ui.text.input.ImeAction.
package R0

typealias l = androidx.compose.ui.text.input.ImeAction
