/*
 * Implements one Flow whose collect does one of thirteen things, chosen by an integer case. Some
 * cases wrap the downstream collector in MultiEmitCollector or NullSupplier, some apply catch,
 * retryWhen or takeWhile, and some combine arrays of flows. source and arg are untyped and are
 * cast only at collect time, so a case paired with the wrong argument fails only when the flow is
 * collected.
 */
package app.notifications.ui

import app.util.flow.NullSupplier
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.takeWhile

/**
 * Flow whose collecting behaviour is selected by [caseId].
 */
class FlowSwitch(
    private val caseId: Int,
    private val source: Any,
    private val arg: Any
) : Flow<Any?> {

    /**
     * Pairs one flow with a one-argument suspend transform, using case 6.
     */
    constructor(source: Flow<Any?>, transform: suspend (Any?) -> Any?) : this(6, source, transform)

    constructor(flows: Array<Flow<Any?>>, transform: suspend (Any?, Any?) -> Any?) : this(7, flows, transform)

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (caseId) {
            0 -> (source as Flow<Any?>).collect(
                MultiEmitCollector(0, collector, arg)
            )
            // source must itself be a FlowSwitch, so this case nests one switch inside another.
            1 -> (source as FlowSwitch).collect(
                MultiEmitCollector(2, collector, arg)
            )
            2 -> (source as Flow<Any?>)
                .catch(arg as suspend FlowCollector<Any?>.(Throwable) -> Unit)
                .collect(collector)
            3 -> (source as Flow<Any?>)
                .retryWhen(arg as suspend FlowCollector<Any?>.(Throwable, Long) -> Boolean)
                .collect(collector)
            4 -> {
                // A new holder is made on every collect call, so two collectors never share its
                // contents.
                val holder = Ref.ObjectRef<Any?>()
                (source as Flow<Any?>).collect(NullSupplier(holder, collector, arg))
            }
            5 -> (source as Flow<Any?>)
                .takeWhile(arg as suspend (Any?) -> Boolean)
                .collect(collector)
            6 -> {
                val injected = MultiEmitCollector(
                    collector,
                    arg as suspend (Any?) -> Any?
                )
                (source as Flow<Any?>).collect(injected)
            }
            7 -> {
                val flows = source as Array<Flow<Any?>>
                // Only the first two flows are used. An array with fewer than two elements throws
                // an index error here.
                combine(flows[0], flows[1], arg as suspend (Any?, Any?) -> Any?)
                    .collect(collector)
            }
            // combine emits only after every flow in the array has emitted once, and it passes the
            // values in array order.
            8 -> combine(*(source as Array<Flow<Any?>>)) { values ->
                (arg as UiStateCombiner).combine(values)
            }.collect(collector)
            9 -> combine(*(source as Array<Flow<Any?>>)) { values ->
                (arg as SettingsStateCombiner).combine(values)
            }.collect(collector)
            10 -> {
                val wrapped = MultiEmitCollector(16, collector, arg)
                (source as Flow<Any?>).collect(wrapped)
            }
            // Any caseId outside 0 to 11, including a negative one, ends in the else branch, which
            // treats source as a SharedFlow.
            11 -> (source as FlowSwitch).collect(
                MultiEmitCollector(19, collector, arg)
            )
            else -> (source as SharedFlow<Any?>).collect(
                MultiEmitCollector(22, collector, arg)
            )
        }
    }
}
