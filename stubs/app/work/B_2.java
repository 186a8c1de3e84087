// Bridges minified names to the library: app.work.B_2 is R8's merge of foundation's ScrollKt (under a project package
// name): o = rememberScrollState(0), i = Modifier.horizontalScroll(state), t = Modifier.verticalScroll(state).
package app.work;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class B_2 {
    private B_2() {
    }

    public static ScrollState o(Composer composer) {
        return ScrollKt.rememberScrollState(0, composer, 0, 1);
    }

    public static Modifier i(Modifier modifier, ScrollState state) {
        return ScrollKt.horizontalScroll(modifier, state, true, null, false);
    }

    public static Modifier t(Modifier modifier, ScrollState state) {
        return ScrollKt.verticalScroll(modifier, state, true, null, false);
    }
}
