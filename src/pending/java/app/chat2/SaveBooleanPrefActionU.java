package app.chat2;

import D5.SuspendLambda;
import app.cloudkey.RecoveryFlowKt;

/**
 * Arity-2 suspend lambda on an M1.b_2 receiver that completes in one pass.
 */
public final class SaveBooleanPrefActionU extends SuspendLambda implements K5.Function2 {
    public Object value;
    public final boolean enabled;

    public SaveBooleanPrefActionU(boolean z, B5.Continuation continuation) {
        super(2, continuation);
        this.enabled = z;
    }

    @Override
    public final B5.Continuation create(Object obj, B5.Continuation continuation) {
        SaveBooleanPrefActionU saveBooleanPrefActionU = new SaveBooleanPrefActionU(this.enabled, continuation);
        saveBooleanPrefActionU.value = obj;
        return saveBooleanPrefActionU;
    }

    @Override // K5.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Returning Unit instead of invokeSuspend's value holds because the body has no suspension
        // point.
        SaveBooleanPrefActionU saveBooleanPrefActionU = (SaveBooleanPrefActionU) create((M1.b_2) obj, (B5.Continuation) obj2);
        x5.Unit unit = x5.Unit.INSTANCE;
        saveBooleanPrefActionU.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        C5.CoroutineSingletons coroutineSingletons = C5.CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(obj);
        ((M1.b_2) this.value).b(LegalGateNotifier.RAI_GLINT, this.enabled);
        return x5.Unit.INSTANCE;
    }
}
