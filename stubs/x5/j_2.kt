// Bridges minified names to the library: x5.j_2 is Kotlin's Pair.
package x5

typealias j_2<A, B> = kotlin.Pair<A, B>
