// Bridges minified names to the library: S3.z_2 is Guava's RegularImmutableMap (n = ImmutableMap.of()).
package S3;

import com.google.common.collect.ImmutableMap;

public final class z_2 {
    public static final ImmutableMap<Object, Object> n = ImmutableMap.of();

    private z_2() {
    }
}
