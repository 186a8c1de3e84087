// Bridges minified names to the library: coil-base's coil.size types (O2.g_2 Size, O2.a_2 Dimension.Pixels,
// O2.b_2 Dimension.Undefined); c is Size.ORIGINAL and the Undefined instance.
package O2

typealias g_2 = coil.size.Size
typealias a_2 = coil.size.Dimension.Pixels
typealias b_2 = coil.size.Dimension.Undefined

val coil.size.Size.Companion.c: coil.size.Size get() = coil.size.Size.ORIGINAL
val coil.size.Dimension.Undefined.c: coil.size.Dimension.Undefined get() = this
