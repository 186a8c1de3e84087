// Bridges minified names to the library: P.s_2 is an R8-merged suspend lambda, id 3 the transform a combine() hands
// to combineInternal (emits the latest value of every combined flow, as a list).
package P

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

class s_2(private val id: Int, completion: Continuation<*>?) : suspend (FlowCollector<Any?>, Array<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, values: Array<Any?>) {
        collector.emit(values.toList())
    }
}
