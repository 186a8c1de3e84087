// Bridges minified names to the library: VoidResult.INSTANCE is kotlin.Unit.INSTANCE.
package runtime;

import kotlin.Unit;

public final class VoidResult {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private VoidResult() {
    }
}
