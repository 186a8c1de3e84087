// Bridges minified names to the library: B4.f_2 is Guava's ImmutableMap.Builder (s = put, d = buildOrThrow).
package B4;

import com.google.common.collect.ImmutableMap;

public final class f_2 extends ImmutableMap.Builder<Object, Object> {
    public f_2(int expectedSize) {
        super();
    }

    public f_2 s(Object key, Object value) {
        put(key, value);
        return this;
    }

    public ImmutableMap<Object, Object> d() {
        return buildOrThrow();
    }
}
