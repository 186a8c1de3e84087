// Bridges minified names to the library: the statics Java callers read on k0.v_2 (androidx.compose.ui.graphics.Color):
// fields b Black, c White, f Transparent, g Unspecified, h its class-init barrier; methods b(alpha, color) copy(alpha),
// c(a, b) equality, i(color) toString. (Kotlin callers see k0.v_2 as the typealias to Color.)
@file:JvmName("v_2")

package k0

import androidx.compose.ui.graphics.Color

@JvmField
val b: Long = Color.Black.value.toLong()

@JvmField
val c: Long = Color.White.value.toLong()

@JvmField
val f: Long = Color.Transparent.value.toLong()

@JvmField
val g: Long = Color.Unspecified.value.toLong()

@JvmField
val h: Int = 0

/** Color.copy(alpha = alpha). */
fun b(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

/** Color equality. */
fun c(a: Long, b: Long): Boolean = a == b

/** Color.toString(). */
fun i(color: Long): String = Color(color.toULong()).toString()

/** The boxed Color that holds [color] (Java callers store it in a state). */
fun box(color: Long): Any = Color(color.toULong())
