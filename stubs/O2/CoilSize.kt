// Stand-in for coil-base's coil.size types under their minified names (O2.g_2 Size, O2.a_2 Dimension.Pixels,
// O2.b_2 Dimension.Undefined): io.coil-kt:coil-base is not in the build. Same shape and equality as coil's.
package O2

/** A dimension: pixels or undefined. */
sealed class Dimension

/** Dimension.Pixels(px). */
data class a_2(val px: Int) : Dimension()

/** Dimension.Undefined. */
class b_2 private constructor() : Dimension() {
    companion object { @JvmField val c = b_2() }
}

/** Size(width, height); c is Size.ORIGINAL (both sides undefined). */
data class g_2(val a: Dimension, val b: Dimension) {
    companion object { @JvmField val c = g_2(b_2.c, b_2.c) }
}
