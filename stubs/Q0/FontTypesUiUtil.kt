// Bridges minified names to the library: Q0.q_2 is androidx.compose.ui.text.font.FontStyle (Q0.q_2(1) = Italic),
// Q0.w_2 GenericFontFamily.
package Q0

typealias q_2 = androidx.compose.ui.text.font.FontStyle
typealias w_2 = androidx.compose.ui.text.font.GenericFontFamily
