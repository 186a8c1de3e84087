/*
 * Singleton flow collector that writes each emitted value into the static field
 * ListUtils.backgroundPermissionGranted.
 */
package app.navigation;

import app.work.ListUtils;

public final class BooleanPreferenceCollector implements kotlinx.coroutines.flow.FlowCollector {
    public static final BooleanPreferenceCollector INSTANCE = new BooleanPreferenceCollector();

    @Override
    public final Object emit(Object value, kotlin.coroutines.Continuation continuation) {
        // The cast throws ClassCastException for a non-Boolean value, null is stored as null, and
        // each emission overwrites the last one.
        ListUtils.backgroundPermissionGranted = (Boolean) value;
        return x5.z_2.a;
    }
}
