package app.chat2;

import D5.SuspendLambda;
import app.cloudkey.RecoveryFlowKt;

/**
 * Suspend lambda that hands its fixed text to b under RAI_FONT on the M1.b_2 receiver.
 */
public final class SaveStringPrefAction extends SuspendLambda implements K5.Function2 {
    public Object value;
    public final String text;

    public SaveStringPrefAction(String str, B5.Continuation continuation) {
        super(2, continuation);
        this.text = str;
    }

    @Override
    public final B5.Continuation create(Object obj, B5.Continuation continuation) {
        // The receiver from create is kept in value, and invokeSuspend casts it back to M1.b_2.
        SaveStringPrefAction saveStringPrefAction = new SaveStringPrefAction(this.text, continuation);
        saveStringPrefAction.value = obj;
        return saveStringPrefAction;
    }

    @Override // K5.Function2
    public final Object invoke(Object obj, Object obj2) {
        SaveStringPrefAction saveStringPrefAction = (SaveStringPrefAction) create((M1.b_2) obj, (B5.Continuation) obj2);
        x5.Unit unit = x5.Unit.INSTANCE;
        saveStringPrefAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        C5.CoroutineSingletons coroutineSingletons = C5.CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(obj);
        ((M1.b_2) this.value).b(LegalGateNotifier.RAI_FONT, this.text);
        return x5.Unit.INSTANCE;
    }
}
