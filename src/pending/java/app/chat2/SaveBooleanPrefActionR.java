package app.chat2;

import D5.SuspendLambda;
import app.cloudkey.RecoveryFlowKt;

/**
 * Arity-2 suspend lambda over an M1.b_2 receiver that finishes in one pass with no suspension.
 */
public final class SaveBooleanPrefActionR extends SuspendLambda implements K5.Function2 {
    public Object value;
    public final boolean enabled;

    public SaveBooleanPrefActionR(boolean z, B5.Continuation continuation) {
        super(2, continuation);
        this.enabled = z;
    }

    @Override
    public final B5.Continuation create(Object obj, B5.Continuation continuation) {
        SaveBooleanPrefActionR saveBooleanPrefActionR = new SaveBooleanPrefActionR(this.enabled, continuation);
        saveBooleanPrefActionR.value = obj;
        return saveBooleanPrefActionR;
    }

    @Override // K5.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Its invokeSuspend result is dropped. Unit is returned because the body never suspends.
        SaveBooleanPrefActionR saveBooleanPrefActionR = (SaveBooleanPrefActionR) create((M1.b_2) obj, (B5.Continuation) obj2);
        x5.Unit unit = x5.Unit.INSTANCE;
        saveBooleanPrefActionR.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        C5.CoroutineSingletons coroutineSingletons = C5.CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(obj);
        ((M1.b_2) this.value).b(LegalGateNotifier.FOLLOW_UPS, this.enabled);
        return x5.Unit.INSTANCE;
    }
}
