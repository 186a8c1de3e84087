// Bridges minified names to the library: B0.h_2 is Compose ui's ModifierLocal (the key of ModifierLocalMap).
package B0

typealias h_2 = androidx.compose.ui.modifier.ModifierLocal<*>
