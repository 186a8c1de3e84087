// Bridges minified names to the library: R.Q_2.m is Compose runtime's structuralEqualityPolicy().
package R;

import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

public final class Q_2 {
    public static final SnapshotMutationPolicy m = SnapshotStateKt.structuralEqualityPolicy();

    private Q_2() {
    }
}
