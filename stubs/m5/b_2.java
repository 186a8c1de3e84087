// Bridges minified names to the library: m5.b_2 is dagger.internal.DoubleCheck (c = provider, a = lazy).
package m5;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class b_2 {
    private b_2() {
    }

    public static <T> f_2<T> c(Provider<T> delegate) {
        Provider<T> checked = DoubleCheck.provider(delegate);
        return checked::get;
    }

    @SuppressWarnings("unchecked")
    public static <T> dagger.Lazy<T> a(Provider<?> provider) {
        return DoubleCheck.lazy((Provider<T>) provider);
    }
}
