// Bridges minified names to the library: m5.e_2 is dagger.internal.LazyClassKeyMap (made with LazyClassKeyMap.of(map)).
package m5;

import dagger.internal.LazyClassKeyMap;
import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * Delegates class-key lookups to Dagger's LazyClassKeyMap built over name-keyed entries.
 */
public final class e_2<V> extends AbstractMap<Class<?>, V> {
    private final Map<Class<?>, V> map;

    public e_2(Map<String, V> delegate) {
        this.map = LazyClassKeyMap.of(delegate);
    }

    @Override
    public V get(Object key) {
        return map.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public Set<Entry<Class<?>, V>> entrySet() {
        return map.entrySet();
    }
}
