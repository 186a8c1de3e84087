// Bridges minified names to the library: W0.d_2 is LineHeightStyle.Alignment's companion; a = Center (top ratio 0.5).
package W0;

public final class d_2 {
    public static final float a = 0.5f;

    private d_2() {
    }
}
