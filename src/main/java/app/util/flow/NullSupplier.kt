package app.util.flow

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Function that always returns null.
 *
 * The minified build merged into this class the collector of FlowSwitch case 4, a
 * distinctUntilChanged with an equivalence test: a value goes downstream unless the test calls it
 * equivalent to the last value passed on. The first value always goes on.
 */

class NullSupplier private constructor() : () -> Any?, FlowCollector<Any?> {
    override fun invoke(): Any? = null

    private var previous: Ref.ObjectRef<Any?>? = null
    private var downstream: FlowCollector<Any?>? = null
    private var areEquivalent: ((Any?, Any?) -> Boolean)? = null

    /**
     * The collector: [previous] holds the last value passed on (NULL_INSTANCE until the first one),
     * [areEquivalent] is a (previous, new) -> Boolean test.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(previous: Ref.ObjectRef<Any?>, downstream: FlowCollector<Any?>, areEquivalent: Any) : this() {
        previous.element = NULL_INSTANCE
        this.previous = previous
        this.downstream = downstream
        this.areEquivalent = areEquivalent as (Any?, Any?) -> Boolean
    }

    override suspend fun emit(value: Any?) {
        val last = previous!!
        if (last.element === NULL_INSTANCE || !areEquivalent!!(last.element, value)) {
            last.element = value
            downstream!!.emit(value)
        }
    }

    companion object {
        /**
         * Single shared instance of the function; the collector also uses it to mark "no value yet".
         */
        val NULL_INSTANCE = NullSupplier()
    }
}
