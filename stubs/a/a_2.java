// Bridges minified names to the library: a.a_2 is hilt-navigation-compose's HiltViewModelKt
// (B = createHiltViewModelFactory(owner), from the inlined hiltViewModel()).
package a;

import androidx.compose.runtime.Composer;
import androidx.hilt.navigation.compose.HiltViewModelKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

public final class a_2 {
    private a_2() {
    }

    public static ViewModelProvider.Factory B(ViewModelStoreOwner owner, Composer composer) {
        return HiltViewModelKt.createHiltViewModelFactory(owner, composer, 0);
    }
}
