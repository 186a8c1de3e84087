// Bridges minified names to the library: inject.LazyProvider is dagger.Lazy.
package inject

typealias LazyProvider<T> = dagger.Lazy<T>
