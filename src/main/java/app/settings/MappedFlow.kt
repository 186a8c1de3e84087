/*
 * Wraps a StateFlow as a Flow whose collect forwards source values through a collector chosen by
 * kind. Every collect call builds a new collector, so concurrent collections never share one.
 */
package app.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class MappedFlow(
    val source: StateFlow<Any?>,
    val kind: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> { val d = app.facts.MappingCollector(collector, 6); source.collect(d) }
            1 -> { val d = app.facts.MappingCollector(collector, 7); source.collect(d) }
            // A fresh IntRef is created per collection, so this collector's integer state starts
            // over each time.
            2 -> { val e = kotlin.jvm.internal.Ref.IntRef(); val d = app.notifications.ui.MultiEmitCollector(e, collector, 10); source.collect(d) }
            else -> { val d = app.chat4.MappingCollector(collector, 0); source.collect(d) }
        }
    }
}
