// Bridges minified names to the library: Z5.e_2 is kotlinx.coroutines.internal.ContextScope, the CoroutineScope that
// CoroutineScope(context) and rememberCoroutineScope hand out; callers use it only as a CoroutineScope.
package Z5

typealias e_2 = kotlinx.coroutines.CoroutineScope
