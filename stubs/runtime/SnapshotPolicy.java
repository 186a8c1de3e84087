// Bridges minified names to the library: runtime.SnapshotPolicy holds Compose runtime's mutation policies.
package runtime;

import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

public final class SnapshotPolicy {
    public static final SnapshotMutationPolicy NEVER_EQUAL = SnapshotStateKt.neverEqualPolicy();

    private SnapshotPolicy() {
    }

    // The default policy of mutableStateOf: structural equality.
    public static final SnapshotMutationPolicy DEFAULT = SnapshotStateKt.structuralEqualityPolicy();
}
