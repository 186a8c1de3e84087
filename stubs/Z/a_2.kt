// Bridges minified names to the library: Z.a_2 is ComposableLambdaImpl (a ComposableLambda); Z.a_2(key, block, tracked)
// builds one with composableLambdaInstance(key, tracked, block). callable(block) is also Z.b_2.c's adapter.
package Z

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

typealias a_2 = ComposableLambda

fun a_2(key: Int, block: Any, tracked: Boolean): ComposableLambda = composableLambdaInstance(key, tracked, callable(block))

/**
 * A project class that implements a composable function type (ComposableRoute, ComposeBlock …) gets from the
 * Compose compiler an erased invoke that still takes (…, Composer, int), so the library's call through
 * FunctionN.invoke(Object…) finds no method. Such a block is handed on through a plain lambda that calls its
 * composable invoke; lambdas and other blocks pass unchanged.
 */
fun callable(block: Any): Any {
    if (block is ComposableLambda) return block
    val invoke = block.javaClass.methods.firstOrNull {
        it.name == "invoke" && it.parameterCount >= 2 &&
            it.parameterTypes[it.parameterCount - 2] == Composer::class.java && it.parameterTypes.last() == Int::class.javaPrimitiveType &&
            it.parameterTypes.dropLast(2).all { p -> p == Any::class.java }
    } ?: return block
    return when (invoke.parameterCount) {
        2 -> { c: Composer, changed: Int -> invoke.invoke(block, c, changed) }
        3 -> { a: Any?, c: Composer, changed: Int -> invoke.invoke(block, a, c, changed) }
        4 -> { a: Any?, b: Any?, c: Composer, changed: Int -> invoke.invoke(block, a, b, c, changed) }
        5 -> { a: Any?, b: Any?, d: Any?, c: Composer, changed: Int -> invoke.invoke(block, a, b, d, c, changed) }
        else -> block
    }
}
