// Bridges a minified name to the library: x5.Result(value) is kotlin.Result's box of a raw result (a value, or the
// failure wrapFailure made), which Java callers cannot construct.
package x5

object ResultBox {
    @JvmStatic
    fun box(raw: Any?): Any = Result.success(raw)
}
