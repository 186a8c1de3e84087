// Bridges minified names to the library: Y5.* are kotlinx.coroutines.flow.internal members (SafeCollector,
// AbortFlowException, FlowCoroutine, the flowScope block); c_2 (combineInternal, NULL) is in c_2.java.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")
package Y5

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine

/** SafeCollector(collector, collectContext), the collector the flow { } builder hands its block. */
class B_2(collector: FlowCollector<Any?>, context: CoroutineContext) : FlowCollector<Any?> {
    private val safe = SafeCollector(collector, context)
    override suspend fun emit(value: Any?) = safe.emit(value)
    fun releaseIntercepted() = safe.releaseIntercepted()
}

/** AbortFlowException(owner): ends a collection early on behalf of owner. */
fun a_2(owner: Any): Throwable = AbortFlowException(owner)

/** The flowScope coroutine (FlowCoroutine) that runs a scoped flow's block. */
class v_2(uCont: Continuation<Any?>, context: CoroutineContext) : ScopeCoroutine<Any?>(context, uCont)

/** The flowScope block of a scoped flow: runs [block] with the scope and the downstream collector. */
fun w_2(
    block: suspend CoroutineScope.(FlowCollector<Any?>) -> Unit,
    collector: FlowCollector<Any?>,
    completion: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = { block(this, collector) }
