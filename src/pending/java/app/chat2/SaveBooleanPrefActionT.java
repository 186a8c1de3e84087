package app.chat2;

import D5.SuspendLambda;
import app.cloudkey.RecoveryFlowKt;

/**
 * Arity-2 suspend lambda on an M1.b_2 receiver. It passes one flag to b and never suspends.
 */
public final class SaveBooleanPrefActionT extends SuspendLambda implements K5.Function2 {
    public Object value;
    public final boolean enabled;

    public SaveBooleanPrefActionT(boolean z, B5.Continuation continuation) {
        super(2, continuation);
        this.enabled = z;
    }

    @Override
    public final B5.Continuation create(Object obj, B5.Continuation continuation) {
        SaveBooleanPrefActionT saveBooleanPrefActionT = new SaveBooleanPrefActionT(this.enabled, continuation);
        saveBooleanPrefActionT.value = obj;
        return saveBooleanPrefActionT;
    }

    @Override // K5.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The receiver must be an M1.b_2 and the second argument a B5.Continuation, or the casts
        // throw.
        SaveBooleanPrefActionT saveBooleanPrefActionT = (SaveBooleanPrefActionT) create((M1.b_2) obj, (B5.Continuation) obj2);
        x5.Unit unit = x5.Unit.INSTANCE;
        saveBooleanPrefActionT.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        C5.CoroutineSingletons coroutineSingletons = C5.CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(obj);
        ((M1.b_2) this.value).b(LegalGateNotifier.FREE_MODEL_ALLOWED, this.enabled);
        return x5.Unit.INSTANCE;
    }
}
