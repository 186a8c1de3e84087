/*
 * Suspend lambda storing its captured boolean under CommandParser.OPTION_ENABLED in an
 * app.codes.PreferenceMap receiver. Each invoke gets a receiver-bound instance from create, runs
 * the body, which has no suspension point, and returns Unit once the set is done or the body has
 * thrown.
 */
package app.chat2;

import app.codes.PreferenceMap;
import app.cloudkey.RecoveryFlowKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FlagEmitLambdaX extends SuspendLambda implements Function2 {
    public Object preferences;
    public final boolean enabled;

    public FlagEmitLambdaX(boolean enabled, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        FlagEmitLambdaX flagEmitLambdaX = new FlagEmitLambdaX(this.enabled, continuation);
        // Only the copy holds the receiver, so invocations on different PreferenceMap objects
        // never share the preferences field.
        flagEmitLambdaX.preferences = obj;
        return flagEmitLambdaX;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        FlagEmitLambdaX flagEmitLambdaX = (FlagEmitLambdaX) create((PreferenceMap) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        flagEmitLambdaX.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // RecoveryFlowKt.throwOnFailure sees the resume value first; OPTION_ENABLED is set only
        // when that call returns without throwing.
        RecoveryFlowKt.throwOnFailure(obj);
        ((PreferenceMap) this.preferences).set(CommandParser.OPTION_ENABLED, this.enabled);
        return Unit.INSTANCE;
    }
}
