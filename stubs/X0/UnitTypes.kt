// Bridges minified names to the library: X0.b_2 is androidx.compose.ui.unit.Density (its renamed members are kept with the
// member bridges of each caller package); X0.m_2 holds TextUnit's statics on the packed Long (c value, b type).
package X0

typealias b_2 = androidx.compose.ui.unit.Density

object m_2 {
    @JvmStatic
    fun c(packed: Long): Float = Float.fromBits(packed.toInt())

    @JvmStatic
    fun b(packed: Long): Long = packed and 0xFF00000000L

    /** TextUnit.Unspecified, packed (type 0, NaN value). */
    @JvmField
    val c: Long = 0x7FC00000L
}
