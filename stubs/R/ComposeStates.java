// Bridges minified names to the library: R.ComposeStates.changedFlags is Compose runtime's updateChangedFlags
// (RecomposeScopeImplKt), the same function as R.d_2.a0.
package R;

import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposeStates {
    private ComposeStates() {
    }

    public static int changedFlags(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }
}
