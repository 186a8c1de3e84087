// Bridges minified names to the library: e1.j_2 is androidx.core's AppOpsManagerCompat.Api23Impl (d permissionToOp,
// a getSystemService(Class), c noteProxyOpNoThrow).
package e1;

import android.app.AppOpsManager;
import android.content.Context;

public final class j_2 {
    private j_2() {
    }

    public static String d(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    public static <T> T a(Context context, Class<T> serviceClass) {
        return context.getSystemService(serviceClass);
    }

    public static int c(AppOpsManager appOpsManager, String op, String proxiedPackageName) {
        return appOpsManager.noteProxyOpNoThrow(op, proxiedPackageName);
    }
}
