// Bridges minified names to the library: e1.f_2 is androidx.core's ActivityCompat (its static members as R8 named them).
package e1;

import android.app.Activity;

public final class f_2 {
    private f_2() {
    }

    /** ActivityCompat.shouldShowRequestPermissionRationale. */
    public static boolean a(Activity activity, String permission) {
        return androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
