// Bridges minified names to the library: X5.V_2 is kotlinx.coroutines.flow's merged FlowKt/StateFlowKt statics.
package X5

object V_2 {
    /** MutableStateFlow(value), as the StateFlowImpl whose updateState the minified build calls f. */
    @JvmStatic
    fun <T> b(value: T): app.util.flow.MutableStateFlow<T> = app.util.flow.MutableStateFlow(value)
}
