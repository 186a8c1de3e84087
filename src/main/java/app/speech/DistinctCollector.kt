/*
 * Edge detector used by collectDistinctJob. Each Boolean is compared with the previous one held in
 * a shared Ref, and Unit goes downstream only when false is followed by true. The ref starts null,
 * so a first value of true emits nothing, and true→true or true→false never emits.
 */
package app.speech

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Collects a Boolean flow and emits Unit only on false→true transitions.
 *
 * Wraps a downstream [FlowCollector<Unit>] and forwards an event only when
 * the previous upstream value was false and the new one is true.
 *
 * @param downstream The collector to forward edge events to.
 * @param previousValue Mutable reference holding the last upstream value, null before the first one.
 *
 * @see collectDistinctJob for the enclosing job that creates this collector.
 */
internal class DistinctCollector(
    private val downstream: FlowCollector<Unit>,
    private val previousValue: Ref.ObjectRef<Boolean?>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Edge: was false (offline), now true (online)
        if (previousValue.element == false && value) {
            downstream.emit(Unit) // forwards just the Unit reset signal
        }
        // Updated for every value, repeats included, after any forwarding has finished.
        previousValue.element = value
    }
}
