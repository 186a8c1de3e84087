// Bridges minified names to the library: L0.J_2 is androidx.compose.ui.text.TextStyle (for Kotlin callers; the Java
// side's constructor is in L0/J_2.kt).
package L0

typealias J_2 = androidx.compose.ui.text.TextStyle
