// Bridges minified names to the library: builds navigation-compose's ComposeNavGraphNavigator (internal to Kotlin) for
// d2.g_2 (d2/Navigators.kt).
package d2;

import androidx.navigation.NavigatorProvider;
import androidx.navigation.compose.ComposeNavGraphNavigator;

public final class NavigatorBridges {
    private NavigatorBridges() {
    }

    public static androidx.navigation.NavGraphNavigator composeNavGraphNavigator(NavigatorProvider provider) {
        return new ComposeNavGraphNavigator(provider);
    }
}
