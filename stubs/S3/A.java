// Bridges minified names to the library: S3.A is Guava's RegularImmutableSet (q = ImmutableSet.of()).
package S3;

import com.google.common.collect.ImmutableSet;

public final class A {
    public static final ImmutableSet<Object> q = ImmutableSet.of();

    private A() {
    }
}
