// Bridges minified names to the library: l5.a_2 is dagger.Lazy.
package l5

typealias a_2<T> = dagger.Lazy<T>
