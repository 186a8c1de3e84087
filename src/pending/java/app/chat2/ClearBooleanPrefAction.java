package app.chat2;

import D5.SuspendLambda;
import app.cloudkey.RecoveryFlowKt;

public final class ClearBooleanPrefAction extends SuspendLambda implements K5.Function2 {
    public Object value;

    /**
     * The arity comes from the caller here, but create always builds the copy with arity 2.
     */
    public ClearBooleanPrefAction(int i, B5.Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final B5.Continuation create(Object obj, B5.Continuation continuation) {
        ClearBooleanPrefAction clearBooleanPrefAction = new ClearBooleanPrefAction(2, continuation);
        clearBooleanPrefAction.value = obj;
        return clearBooleanPrefAction;
    }

    @Override // K5.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The receiver must be an M1.b_2; any other type throws ClassCastException.
        ClearBooleanPrefAction clearBooleanPrefAction = (ClearBooleanPrefAction) create((M1.b_2) obj, (B5.Continuation) obj2);
        x5.Unit unit = x5.Unit.INSTANCE;
        clearBooleanPrefAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        C5.CoroutineSingletons coroutineSingletons = C5.CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(obj);
        ((M1.b_2) this.value).b(LegalGateNotifier.IS_FIRST_RUN, false);
        return x5.Unit.INSTANCE;
    }
}
