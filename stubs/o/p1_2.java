// Bridges minified names to the library: o.p1_2 is appcompat's TooltipCompat.Api26Impl; a = View.setTooltipText.
package o;

import android.view.View;

public final class p1_2 {
    private p1_2() {
    }

    public static void a(View view, CharSequence tooltipText) {
        view.setTooltipText(tooltipText);
    }
}
