// Bridges minified names to the library: k0.v_2 is androidx.compose.ui.graphics.Color (its Java-side statics are in
// k0/v_2.kt).
package k0

typealias v_2 = androidx.compose.ui.graphics.Color
