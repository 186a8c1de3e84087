// Bridges minified names to the library: runtime.ComposeStates is Compose runtime's SnapshotStateKt.
package runtime;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

public final class ComposeStates {
    private ComposeStates() {
    }

    public static <T> MutableState<T> mutableStateOf(T value, SnapshotMutationPolicy<T> policy) {
        return SnapshotStateKt.mutableStateOf(value, policy);
    }

    // The same call as mutableStateOf, under the name DefaultsProvider uses.
    public static <T> MutableState<T> stateOf(T value, SnapshotMutationPolicy<T> policy) {
        return SnapshotStateKt.mutableStateOf(value, policy);
    }
}
