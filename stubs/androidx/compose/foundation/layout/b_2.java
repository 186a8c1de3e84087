// Bridges minified names to the library: androidx.compose.foundation.layout.b_2 is BoxScopeInstance; a = the instance.
package androidx.compose.foundation.layout;

public final class b_2 {
    public static final BoxScope a = BoxScopeInstance.INSTANCE;

    private b_2() {
    }
}
