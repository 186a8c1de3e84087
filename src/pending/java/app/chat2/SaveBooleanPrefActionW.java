package app.chat2;

import D5.SuspendLambda;
import app.cloudkey.RecoveryFlowKt;

/**
 * Arity-2 suspend lambda over an M1.b_2 receiver. It has no suspension point, so one call finishes
 * it.
 */
public final class SaveBooleanPrefActionW extends SuspendLambda implements K5.Function2 {
    public Object value;
    public final boolean enabled;

    public SaveBooleanPrefActionW(boolean z, B5.Continuation continuation) {
        super(2, continuation);
        this.enabled = z;
    }

    @Override
    public final B5.Continuation create(Object obj, B5.Continuation continuation) {
        SaveBooleanPrefActionW saveBooleanPrefActionW = new SaveBooleanPrefActionW(this.enabled, continuation);
        saveBooleanPrefActionW.value = obj;
        return saveBooleanPrefActionW;
    }

    @Override // K5.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The value of invokeSuspend is discarded and Unit returned, which is valid only while the
        // body cannot suspend.
        SaveBooleanPrefActionW saveBooleanPrefActionW = (SaveBooleanPrefActionW) create((M1.b_2) obj, (B5.Continuation) obj2);
        x5.Unit unit = x5.Unit.INSTANCE;
        saveBooleanPrefActionW.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        C5.CoroutineSingletons coroutineSingletons = C5.CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(obj);
        ((M1.b_2) this.value).b(LegalGateNotifier.RAI_LOCAL_AUTOLOAD, this.enabled);
        return x5.Unit.INSTANCE;
    }
}
