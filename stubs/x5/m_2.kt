// Bridges minified names to the library: x5.m_2 is kotlin.Result; box stands for its constructor
// (Result.box-impl), which Java source cannot call.
@file:JvmName("m_2")

package x5

fun box(value: Any?): Any = Result.success(value)
