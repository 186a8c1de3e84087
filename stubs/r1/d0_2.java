// Bridges minified names to the library: r1.d0_2 is androidx.core's WindowCompat.Api30Impl; a =
// setDecorFitsSystemWindows(window, fits).
package r1;

import android.view.Window;

import androidx.core.view.WindowCompat;

public final class d0_2 {
    private d0_2() {
    }

    public static void a(Window window, boolean decorFitsSystemWindows) {
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows);
    }
}
