package app.chat2;

import D5.SuspendLambda;
import app.cloudkey.RecoveryFlowKt;

/**
 * Suspend lambda that passes its fixed text under RAI_IMAGE_MODEL to b on an M1.b_2 receiver.
 */
public final class SaveStringPrefActionV extends SuspendLambda implements K5.Function2 {
    public Object value;
    public final String text;

    public SaveStringPrefActionV(String str, B5.Continuation continuation) {
        super(2, continuation);
        this.text = str;
    }

    @Override
    public final B5.Continuation create(Object obj, B5.Continuation continuation) {
        SaveStringPrefActionV saveStringPrefActionV = new SaveStringPrefActionV(this.text, continuation);
        saveStringPrefActionV.value = obj;
        return saveStringPrefActionV;
    }

    @Override // K5.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Any receiver other than an M1.b_2 makes this cast throw ClassCastException.
        SaveStringPrefActionV saveStringPrefActionV = (SaveStringPrefActionV) create((M1.b_2) obj, (B5.Continuation) obj2);
        x5.Unit unit = x5.Unit.INSTANCE;
        saveStringPrefActionV.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        C5.CoroutineSingletons coroutineSingletons = C5.CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(obj);
        ((M1.b_2) this.value).b(LegalGateNotifier.RAI_IMAGE_MODEL, this.text);
        return x5.Unit.INSTANCE;
    }
}
