/*
 * Collects upstream through a DistinctCollector with a fresh, null Ref, so each call starts with
 * no history; for example, upstream true, false, true produces exactly one Unit.
 */
package app.speech

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Observes a boolean flow and emits Unit only when transitioning from false to true.
 *
 * @param upstream The boolean flow to observe.
 * @see DistinctCollector for the implementation of edge-detection logic.
 */
internal suspend fun FlowCollector<Unit>.collectDistinctJob(upstream: Flow<Boolean>) {
    val previousValue = Ref.ObjectRef<Boolean?>()
    upstream.collect(DistinctCollector(this, previousValue))
}
