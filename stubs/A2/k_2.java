// Bridges minified names to the library: A2.k_2 is androidx.work.impl.utils.NetworkRequestCompat (a = the wrapped
// NetworkRequest or null). Kotlin sees that class as internal to work-runtime, so this Java class holds one.
package A2;

import androidx.work.impl.utils.NetworkRequestCompat;

public final class k_2 {
    public final Object a;

    public final NetworkRequestCompat compat;

    public k_2(Object wrapped) {
        this.a = wrapped;
        this.compat = new NetworkRequestCompat(wrapped);
    }
}
