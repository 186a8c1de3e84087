// Bridges minified names to the library: U5 is kotlinx.coroutines; C_2 holds the merged top-level functions
// (x = launch, a = CoroutineScope(context), c = SupervisorJob(), i = delay, g = cancel), M_2 is Dispatchers.
package U5

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

typealias A = kotlinx.coroutines.CoroutineScope
typealias CoroutineScope = kotlinx.coroutines.CoroutineScope
typealias s0_2 = kotlinx.coroutines.Job
typealias j0_2 = kotlinx.coroutines.Job
typealias O_2 = kotlinx.coroutines.DisposableHandle
typealias x_2 = kotlinx.coroutines.CoroutineDispatcher
object M_2 {
    @JvmField val a: kotlinx.coroutines.CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Default
    @JvmField val c: kotlinx.coroutines.CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO
}

object C_2 {
    /**
     * The mask is ignored, and a null context or start falls back to the default, where the
     * library's $default form picks its defaults by the mask bits.
     */
    @JvmStatic
    fun x(scope: kotlinx.coroutines.CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)

    @JvmStatic
    fun a(context: CoroutineContext): kotlinx.coroutines.CoroutineScope = kotlinx.coroutines.CoroutineScope(context)

    @JvmStatic
    fun c(): kotlinx.coroutines.CompletableJob = kotlinx.coroutines.SupervisorJob()

    suspend fun i(timeMillis: Long) = delay(timeMillis)

    @JvmStatic
    fun g(scope: kotlinx.coroutines.CoroutineScope, cause: java.util.concurrent.CancellationException?) = scope.cancel(cause)
}
