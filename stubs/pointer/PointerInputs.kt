// Bridges a made-up name to the library: pointerInput's empty key list.
package pointer

object PointerInputs {
    val empty: Array<Any?> = emptyArray()
}
