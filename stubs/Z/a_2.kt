// Bridges minified names to the library: Z.a_2 is ComposableLambdaImpl (a ComposableLambda); Z.a_2(key, block, tracked)
// builds one with composableLambdaInstance(key, tracked, block).
package Z

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

typealias a_2 = ComposableLambda

fun a_2(key: Int, block: Any, tracked: Boolean): ComposableLambda = composableLambdaInstance(key, tracked, block)
