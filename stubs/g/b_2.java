// Bridges minified names to the library: g.b_2 is androidx.activity.contextaware.OnContextAvailableListener with
// onContextAvailable renamed a.
package g;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public interface b_2 extends OnContextAvailableListener {
    void a(Context context);

    @Override
    default void onContextAvailable(Context context) {
        a(context);
    }
}
