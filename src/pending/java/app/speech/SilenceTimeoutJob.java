/*
 * Coroutine body for one WakeWordDetector session that, when run, schedules a restart after 1500
 * ms only if that session is still the detector's current one. create copies owner and session
 * into a new instance, and invoke runs it once with Unit.
 */
package app.speech;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.cloudkey.RecoveryFlowKt;

import java.util.Set;

public final class SilenceTimeoutJob extends SuspendLambda implements Function2 {
    public final WakeWordDetector owner;
    /**
     * $session is fixed at launch, so a later session change makes this job a no-op.
     */
    public final int $session;

    public SilenceTimeoutJob(WakeWordDetector wakeWordDetector, int i, Continuation continuation) {
        super(2, continuation);
        this.owner = wakeWordDetector;
        this.$session = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SilenceTimeoutJob(this.owner, this.$session, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SilenceTimeoutJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(obj);
        Set wakeStarts = WakeWordDetector.wakeStarts;
        WakeWordDetector wakeWordDetector = this.owner;
        // A stale session skips the restart, and the job still returns Unit.
        if (wakeWordDetector.isCurrentSession(this.$session)) {
            wakeWordDetector.scheduleRestart(1500L);
        }
        return Unit.INSTANCE;
    }
}
