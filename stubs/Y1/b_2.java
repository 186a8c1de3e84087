// Bridges minified names to the library: Y1.b_2 is lifecycle-viewmodel-compose's LocalViewModelStoreOwner
// (a = its current value, read with an explicit composer).
package Y1;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;

public final class b_2 {
    private b_2() {
    }

    public static ViewModelStoreOwner a(Composer composer) {
        return LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, 0);
    }
}
