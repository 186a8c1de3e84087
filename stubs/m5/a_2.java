// Bridges minified names to the library: m5.a_2 is dagger.internal.DelegateFactory, written out because the
// generated graph sets its delegate field (a) directly to break a dependency cycle.
package m5;

public final class a_2<T> implements f_2<T> {
    public dagger.internal.Provider<T> a;

    @Override
    public T get() {
        if (a == null) {
            throw new IllegalStateException();
        }
        return a.get();
    }
}
