// Bridges minified names to the library: kotlinx.coroutines' MutableStateFlow as the minified build named it
// (StateFlowImpl with its updateState member).
package app.util.flow

import kotlinx.coroutines.flow.first

class MutableStateFlow<T>(initial: T) :
    kotlinx.coroutines.flow.MutableStateFlow<T> by kotlinx.coroutines.flow.MutableStateFlow(initial) {

    /** StateFlowImpl.updateState(expected = null, new): sets the value. */
    fun updateState(expected: Any?, value: T) {
        this.value = value
    }

    /** The same updateState under its minified name (X5.i0_2#f). */
    fun f(expected: Any?, value: T) = updateState(expected, value)
}

object StateFlows {
    fun <T> create(value: T): MutableStateFlow<T> = MutableStateFlow(value)

    /** The flow's first value (kotlinx's Flow.first). */
    suspend fun <T> firstValue(flow: kotlinx.coroutines.flow.Flow<T>): T = flow.first()
}
