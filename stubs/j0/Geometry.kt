// Bridges minified names to the library: j0.* are ui-geometry value classes as the minified build reads them packed in a
// Long: j0.b_2 Offset (its e/f/i statics are kept with the member bridges of each caller package),
// j0.e_2 Size (d width, b height), j0.a_2 CornerRadius (b x, c y).
package j0

import androidx.compose.ui.geometry.Offset

typealias b_2 = Offset

object e_2 {
    @JvmStatic
    fun d(packed: Long): Float = Float.fromBits((packed ushr 32).toInt())

    @JvmStatic
    fun b(packed: Long): Float = Float.fromBits(packed.toInt())
}

object a_2 {
    @JvmStatic
    fun b(packed: Long): Float = Float.fromBits((packed ushr 32).toInt())

    @JvmStatic
    fun c(packed: Long): Float = Float.fromBits(packed.toInt())
}

/** Offset.x / Offset.y / Offset.plus on packed values (for the member-bridge files). */
internal fun offsetX(packed: Long): Float = Float.fromBits((packed ushr 32).toInt())
internal fun offsetY(packed: Long): Float = Float.fromBits(packed.toInt())
internal fun offsetPlus(a: Long, b: Long): Long {
    val x = offsetX(a) + offsetX(b)
    val y = offsetY(a) + offsetY(b)
    return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
}

/** j0.b_2 for Java callers, which can name neither the typealias nor Offset's packed value: a boxed Offset's packed value, b_2.i (plus) and the box. */
object OffsetBox {
    @JvmStatic
    fun packed(offset: Any?): Long = (offset as Offset).let { (it.x.toRawBits().toLong() shl 32) or (it.y.toRawBits().toLong() and 0xFFFFFFFFL) }

    @JvmStatic
    fun i(a: Long, b: Long): Long = offsetPlus(a, b)

    @JvmStatic
    fun box(packed: Long): Any = Offset(offsetX(packed), offsetY(packed))
}
