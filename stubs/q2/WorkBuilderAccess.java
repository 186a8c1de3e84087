// Bridges minified names to the library: reads and writes of OneTimeWorkRequest.Builder state that Kotlin
// sees as internal to work-runtime (backoffCriteriaSet, workSpec, tags), and the Constraints constructor that takes
// a NetworkRequestCompat; Java reaches them by their JVM names.
package q2;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.impl.model.WorkSpec;
import java.util.Set;

public final class WorkBuilderAccess {
    private WorkBuilderAccess() {
    }

    public static void setBackoffCriteriaSet(OneTimeWorkRequest.Builder builder, boolean value) {
        builder.setBackoffCriteriaSet$work_runtime_release(value);
    }

    public static boolean getBackoffCriteriaSet(OneTimeWorkRequest.Builder builder) {
        return builder.getBackoffCriteriaSet$work_runtime_release();
    }

    public static WorkSpec workSpec(OneTimeWorkRequest.Builder builder) {
        return builder.getWorkSpec$work_runtime_release();
    }

    public static Set<String> tags(OneTimeWorkRequest.Builder builder) {
        return builder.getTags$work_runtime_release();
    }

    public static Constraints constraints(A2.k_2 networkRequest, NetworkType networkType, boolean requiresCharging,
            boolean requiresDeviceIdle, boolean requiresBatteryNotLow, boolean requiresStorageNotLow,
            long contentTriggerUpdateDelayMillis, long contentTriggerMaxDelayMillis,
            Set<Constraints.ContentUriTrigger> contentUriTriggers) {
        return new Constraints(networkRequest.compat, networkType, requiresCharging, requiresDeviceIdle,
                requiresBatteryNotLow, requiresStorageNotLow, contentTriggerUpdateDelayMillis,
                contentTriggerMaxDelayMillis, contentUriTriggers);
    }
}
