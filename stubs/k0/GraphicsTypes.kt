// Bridges minified names to the library: k0.v_2 is androidx.compose.ui.graphics.Color (its Java-side statics are in
// k0/v_2.kt).
package k0

typealias v_2 = androidx.compose.ui.graphics.Color

/** k0.U_2(color) is SolidColor(color). */
fun U_2(color: androidx.compose.ui.graphics.Color): androidx.compose.ui.graphics.SolidColor = androidx.compose.ui.graphics.SolidColor(color)
