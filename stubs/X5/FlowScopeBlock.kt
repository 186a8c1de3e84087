// Bridges minified names to the library: X5.p_2 is a scoped flow's block (kotlinx scopedFlow), run in flowScope.
package X5

typealias p_2 = suspend kotlinx.coroutines.CoroutineScope.(kotlinx.coroutines.flow.FlowCollector<Any?>) -> Unit
