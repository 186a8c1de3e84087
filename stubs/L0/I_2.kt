// Bridges minified names to the library: L0.I_2 holds TextRange's static -impl helpers on its packed Long (start in the
// high 32 bits, end in the low): e min, d max, c length, a equality.
package L0

object I_2 {
    private fun start(packed: Long) = (packed shr 32).toInt()
    private fun end(packed: Long) = (packed and 0xFFFFFFFFL).toInt()

    @JvmStatic
    fun e(packed: Long): Int = minOf(start(packed), end(packed))

    @JvmStatic
    fun d(packed: Long): Int = maxOf(start(packed), end(packed))

    @JvmStatic
    fun c(packed: Long): Int = d(packed) - e(packed)

    @JvmStatic
    fun a(first: Long, second: Long): Boolean = first == second
}
