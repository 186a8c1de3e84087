/*
 * A two-argument suspend block that stores the captured flag under
 * CommandParser.TOOL_BATTERY_ENABLED in a MutablePreferences. invoke uses create to get an
 * instance bound to the preferences and runs its body once, synchronously.
 */
package app.chat2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Writes the given flag into the preferences under the battery tool key.
 */
public final class StoreFlagLambda1 extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The MutablePreferences bound by create. It is null on the constructor-built instance, so
     * only instances produced by create can run the body.
     */
    public Object scope;
    public final boolean flag;

    public StoreFlagLambda1(boolean z, Continuation continuation) {
        super(2, continuation);
        this.flag = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A new instance carries the same flag, so each invocation has its own scope.
        StoreFlagLambda1 storeFlagLambda1 = new StoreFlagLambda1(this.flag, continuation);
        storeFlagLambda1.scope = obj;
        return storeFlagLambda1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A first argument of any other type throws ClassCastException. Unit is returned
        // regardless of what the body returns.
        StoreFlagLambda1 storeFlagLambda1 = (StoreFlagLambda1) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        storeFlagLambda1.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the write.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.scope).set(CommandParser.TOOL_BATTERY_ENABLED, Boolean.valueOf(this.flag));
        return Unit.INSTANCE;
    }
}
