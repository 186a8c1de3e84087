// Bridges minified names to the library: m1.e_2 is androidx.core's HandlerCompat.Api28Impl; a = Handler.createAsync.
package m1;

import android.os.Handler;
import android.os.Looper;

public final class e_2 {
    private e_2() {
    }

    public static Handler a(Looper looper) {
        return Handler.createAsync(looper);
    }
}
