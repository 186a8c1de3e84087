// Bridges minified names to the library: e1.k_2 is androidx.core's AppOpsManagerCompat.Api29Impl (c the AppOpsManager
// service, a checkOpNoThrow, b getOpPackageName).
package e1;

import android.app.AppOpsManager;
import android.content.Context;

public final class k_2 {
    private k_2() {
    }

    public static AppOpsManager c(Context context) {
        return context.getSystemService(AppOpsManager.class);
    }

    public static int a(AppOpsManager appOpsManager, String op, int uid, String packageName) {
        if (appOpsManager == null) {
            return AppOpsManager.MODE_IGNORED;
        }
        return appOpsManager.checkOpNoThrow(op, uid, packageName);
    }

    public static String b(Context context) {
        return context.getOpPackageName();
    }
}
