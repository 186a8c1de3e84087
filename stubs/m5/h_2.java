// Bridges minified names to the library: m5.h_2 is dagger.internal.SingleCheck (a = provider).
package m5;

import dagger.internal.Provider;
import dagger.internal.SingleCheck;

public final class h_2 {
    private h_2() {
    }

    public static <T> f_2<T> a(Provider<T> delegate) {
        Provider<T> checked = SingleCheck.provider(delegate);
        return checked::get;
    }
}
