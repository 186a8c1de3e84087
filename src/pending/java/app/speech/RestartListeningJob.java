/*
 * Coroutine body tied to one WakeWordDetector session that starts the recognizer again when run,
 * but only while that session is still current. create copies owner and session into a new
 * instance, and invoke runs it once with Unit.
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

public final class RestartListeningJob extends SuspendLambda implements Function2 {
    public final WakeWordDetector owner;
    public final int $session;

    public RestartListeningJob(WakeWordDetector wakeWordDetector, int i, Continuation continuation) {
        super(2, continuation);
        this.owner = wakeWordDetector;
        this.$session = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RestartListeningJob(this.owner, this.$session, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RestartListeningJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(obj);
        Set wakeStarts = WakeWordDetector.wakeStarts;
        // The session check stops a job launched for an older session from starting a recognizer
        // over a newer one.
        if (this.owner.isCurrentSession(this.$session)) {
            // Unlike the other session jobs, this starts the recognizer at once instead of
            // scheduling a delayed restart.
            WakeWordDetector.startRecognizer(this.owner);
        }
        return Unit.INSTANCE;
    }
}
