// Bridges minified names to the library: O.c_2 is material3's ColorSchemeKt; a = LocalColorScheme (internal to Kotlin,
// read here from Java).
package O;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class c_2 {
    public static final ProvidableCompositionLocal<ColorScheme> a = ColorSchemeKt.getLocalColorScheme();

    private c_2() {
    }
}
