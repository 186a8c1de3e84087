/*
 * Adapts one stored object into a Flow. collect switches on mode and casts owner to the type that
 * branch expects. Most branches collect that source through a MappingCollector whose mode is
 * chosen per case. Mode 5 emits owner itself, mode 6 runs owner as a collector block, and the last
 * branch combines an array of flows. If owner does not match the type its mode expects, collect
 * throws ClassCastException.
 */
package app.facts

import app.notifications.ui.FlowSwitch
import app.settings.MappedFlow
import app.settings.ArrayFactory
import X2.EmbeddingFlow
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow shared by several sites; [mode] selects how [owner] is collected into the collector.
 */
class FlowWrapper(private val owner: Any?, private val mode: Int) : Flow<Any?> {

    /**
     * Wraps a collector block, and mode 6 is the branch that invokes it.
     */
    constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(block, 6)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> (owner as MappedFlow).collect(MappingCollector(collector, 0))
            1 -> (owner as FlowWrapper).collect(MappingCollector(collector, 1))
            2 -> (owner as EmbeddingFlow).collect(MappingCollector(collector, 2))
            3 -> (owner as FlowSwitch).collect(MappingCollector(collector, 3))
            // Modes 4 and 8 both collect an EmbeddingFlow but pass MappingCollector modes 9 and
            // 12, so the wrapper mode and the collector mode differ here.
            4 -> (owner as EmbeddingFlow).collect(MappingCollector(collector, 9))
            // Emits the single stored value.
            5 -> collector.emit(owner)
            // Runs the block against a safe collector and always releases it.
            6 -> {
                val safeCollector = Y5.B_2(collector, coroutineContext)
                try {
                    (owner as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
                } finally {
                    // Runs in finally, so the collector is released even when the block throws or
                    // is cancelled.
                    safeCollector.releaseIntercepted()
                }
            }
            7 -> suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                val block = Y5.w_2(owner as X5.p_2, collector, null)
                val scope = Y5.v_2(continuation, continuation.context)
                T4.y_2.A0(scope, scope, block)
            }
            8 -> (owner as EmbeddingFlow).collect(MappingCollector(collector, 12))
            // Combines the stored flows.
            else -> {
                val flows = owner as Array<Flow<Any?>>
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    Y5.c_2.a(continuation, ArrayFactory(flows, 1), collector, P.s_2(3, null), flows)
                }
            }
        }
    }
}
