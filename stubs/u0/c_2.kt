// Bridges minified names to the library: u0.c_2 is an R8-merged holder of static library functions
// (S = CoroutineContext.plus).
package u0

import kotlin.coroutines.CoroutineContext

object c_2 {
    @JvmStatic
    fun S(context: CoroutineContext, other: CoroutineContext): CoroutineContext = context.plus(other)
}
