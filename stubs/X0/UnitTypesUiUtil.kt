// Bridges minified names to the library: X0.e_2 is androidx.compose.ui.unit.Dp (boxed; its h = value is an extension in the callers' package), X0.n_2.a is
// TextUnitType equality on the packed type (4294967296L Sp, 8589934592L Em).
package X0

typealias e_2 = androidx.compose.ui.unit.Dp

object n_2 {
    @JvmStatic
    fun a(first: Long, second: Long): Boolean = first == second
}
