/*
 * A two-argument suspend block that writes the captured flag under CommandParser.DARK_MODE_ENABLED
 * in a MutablePreferences. invoke goes through create for a bound instance and runs its body once
 * without suspending.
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
 * Writes the given flag into the preferences under the dark mode key.
 */
public final class StoreFlagLambda4 extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The MutablePreferences given by create. It is null on the instance built by the constructor,
     * so only copies made by create can run the body.
     */
    public Object scope;
    public final boolean flag;

    public StoreFlagLambda4(boolean z, Continuation continuation) {
        super(2, continuation);
        this.flag = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A new instance with the same flag keeps each invocation's scope separate.
        StoreFlagLambda4 storeFlagLambda4 = new StoreFlagLambda4(this.flag, continuation);
        storeFlagLambda4.scope = obj;
        return storeFlagLambda4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The cast throws ClassCastException for any first argument that is not a
        // MutablePreferences. Unit is returned whatever the body yields.
        StoreFlagLambda4 storeFlagLambda4 = (StoreFlagLambda4) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        storeFlagLambda4.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value before the preference changes.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.scope).set(CommandParser.DARK_MODE_ENABLED, Boolean.valueOf(this.flag));
        return Unit.INSTANCE;
    }
}
