// Bridges minified names to the library: Q0.j_2 is FontFamily.Companion; j = FontFamily.Monospace.
package Q0;

import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.GenericFontFamily;

public final class j_2 {
    public static final GenericFontFamily j = FontFamily.Companion.getMonospace();

    private j_2() {
    }
}
