/*
 * Calls the stored suspend transform with values from an argument array and emits the result to
 * the given collector. When kind is 0 it passes args[0], args[1] and args[2]; for any other kind
 * it passes only args[0] and args[1]. It then returns Unit.
 */
package app.util.flow

import kotlinx.coroutines.flow.FlowCollector

/**
 * Calls a two- or three-argument suspend transform with values taken from an array
 * and emits its result to the collector.
 */
class TransformEmitter (
    private val kind: Int,
    private val delegate: Any,
) {
    private var collector: Any? = null
    private var args: Array<Any?>? = null

    suspend operator fun invoke(collector: FlowCollector<Any?>, args: Array<Any?>): Any? {
        this.collector = collector
        this.args = args

        @Suppress("UNCHECKED_CAST")
        val flowCollector = this.collector as FlowCollector<Any?>

        @Suppress("UNCHECKED_CAST")
        val p1 = args[0] as Any?

        @Suppress("UNCHECKED_CAST")
        val chatmodel = args[1] as Any?
        val result: Any?
        if(kind == 0){
            @Suppress("UNCHECKED_CAST")
            val p3 = args[2] as Any?
            result = (delegate as suspend (Any?, Any?, Any?) -> Any?)(p1, chatmodel, p3)
            this.collector = null
        }else{
            result = (delegate as suspend (Any?, Any?) -> Any?)(p1, chatmodel)
            this.collector = null
        }
        // The collector field is cleared before this call, so the emit uses the local reference
        // captured at the start.
        flowCollector.emit(result as Any?)
        return Unit
    }
}
