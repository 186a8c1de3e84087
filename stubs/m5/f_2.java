// Bridges minified names to the library: m5.f_2 is dagger.internal.Provider. Java sees no typealias, so the
// generated graph's Java fields and classes get this interface, which is that Provider.
package m5;

public interface f_2<T> extends dagger.internal.Provider<T> {
}
