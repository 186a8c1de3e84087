// Bridges minified names to the library: the renamed members (a) of datastore-core's State classes that app.facts reads.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_RECEIVER_TYPE")
package app.facts

val androidx.datastore.core.ReadException<*>.a: Throwable get() = readException
val androidx.datastore.core.Final<*>.a: Throwable get() = finalException
val <T> androidx.datastore.core.Data<T>.a: T get() = value
