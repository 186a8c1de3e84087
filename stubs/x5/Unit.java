// Bridges minified names to the library: x5.Unit.INSTANCE is kotlin.Unit.INSTANCE.
package x5;

public final class Unit {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private Unit() {
    }
}
