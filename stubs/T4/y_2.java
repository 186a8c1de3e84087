// Bridges minified names to the library: T4.y_2 is an R8-merged static holder; here Room's StringUtil and kotlinx UndispatchedKt.
package T4;

import androidx.room.util.StringUtil;

public final class y_2 {
    private y_2() {
    }

    public static void H(int count, StringBuilder builder) {
        StringUtil.appendPlaceholders(builder, count);
    }

    /** kotlinx startUndispatchedOrReturn(scope, receiver, block): runs a scope coroutine's block undispatched. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object A0(Object scope, Object receiver, Object block) {
        return kotlinx.coroutines.intrinsics.UndispatchedKt.startUndispatchedOrReturn(
                (kotlinx.coroutines.internal.ScopeCoroutine) scope, receiver, (kotlin.jvm.functions.Function2) block);
    }
}
