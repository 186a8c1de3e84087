// Bridges minified names to the library: Q0.u_2 holds FontWeight.Companion's weights (l Light, m Normal, n Medium,
// o SemiBold, p Bold, q ExtraBold, r Black).
package Q0;

import androidx.compose.ui.text.font.FontWeight;

public final class u_2 {
    public static final FontWeight l = FontWeight.Companion.getLight();
    public static final FontWeight m = FontWeight.Companion.getNormal();
    public static final FontWeight n = FontWeight.Companion.getMedium();
    public static final FontWeight o = FontWeight.Companion.getSemiBold();
    public static final FontWeight p = FontWeight.Companion.getBold();
    public static final FontWeight q = FontWeight.Companion.getExtraBold();
    public static final FontWeight r = FontWeight.Companion.getBlack();

    private u_2() {
    }
}
