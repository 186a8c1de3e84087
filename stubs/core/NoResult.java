// Bridges minified names to the library: core.NoResult.INSTANCE is kotlin.Unit.INSTANCE.
package core;

public final class NoResult {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private NoResult() {
    }
}
