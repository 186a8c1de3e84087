/*
 * Suspend lambda storing its captured boolean under CommandParser.MOTION_AWARE_ENABLED in a
 * MutablePreferences receiver. Each invoke goes through create to get a fresh instance tied to
 * that receiver, then runs the non-suspending body to completion and returns Unit.
 */
package app.chat2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FlagEmitLambdaS extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public Object preferences;

    public FlagEmitLambdaS(boolean enabled, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        FlagEmitLambdaS flagEmitLambdaS = new FlagEmitLambdaS(this.enabled, continuation);
        // The copy keeps the receiver to itself, so separate invocations of this lambda never
        // write through one another's preferences field.
        flagEmitLambdaS.preferences = obj;
        return flagEmitLambdaS;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        FlagEmitLambdaS flagEmitLambdaS = (FlagEmitLambdaS) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        flagEmitLambdaS.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows a failed resume value before the set, so on failure no key is
        // changed.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.preferences).set(CommandParser.MOTION_AWARE_ENABLED, this.enabled);
        return Unit.INSTANCE;
    }
}
