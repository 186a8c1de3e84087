// Bridges minified names to the library: x5.z_2.a is kotlin.Unit.INSTANCE.
package x5;

import kotlin.Unit;

public final class z_2 {
    public static final Unit a = Unit.INSTANCE;

    private z_2() {
    }
}
