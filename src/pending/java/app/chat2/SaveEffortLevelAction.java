package app.chat2;

import com.ixrovio.rai.data.models.EffortLevel;

import D5.SuspendLambda;
import app.cloudkey.RecoveryFlowKt;

/**
 * Suspend lambda of arity 2 whose receiver is an M1.b_2. It runs to completion without suspending.
 */
public final class SaveEffortLevelAction extends SuspendLambda implements K5.Function2 {
    public Object value;
    public final EffortLevel level;

    public SaveEffortLevelAction(EffortLevel effortLevel, B5.Continuation continuation) {
        super(2, continuation);
        this.level = effortLevel;
    }

    @Override
    public final B5.Continuation create(Object obj, B5.Continuation continuation) {
        SaveEffortLevelAction saveEffortLevelAction = new SaveEffortLevelAction(this.level, continuation);
        saveEffortLevelAction.value = obj;
        return saveEffortLevelAction;
    }

    @Override // K5.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The suspend result is ignored and Unit returned. This holds because invokeSuspend has no
        // suspension point.
        SaveEffortLevelAction saveEffortLevelAction = (SaveEffortLevelAction) create((M1.b_2) obj, (B5.Continuation) obj2);
        x5.Unit unit = x5.Unit.INSTANCE;
        saveEffortLevelAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        C5.CoroutineSingletons coroutineSingletons = C5.CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(obj);
        ((M1.b_2) this.value).b(LegalGateNotifier.EFFORT_LEVEL, this.level.name());
        return x5.Unit.INSTANCE;
    }
}
