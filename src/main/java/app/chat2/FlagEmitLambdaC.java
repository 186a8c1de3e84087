/*
 * Suspend lambda that sets a captured boolean under CommandParser.WEB_SEARCH on the
 * MutablePreferences it receives. invoke makes a receiver-bound copy through create, runs its body
 * straight away and returns Unit; since the body never suspends, the value is set before invoke
 * returns.
 */
package app.chat2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FlagEmitLambdaC extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public Object preferences;

    public FlagEmitLambdaC(boolean enabled, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        FlagEmitLambdaC flagEmitLambdaC = new FlagEmitLambdaC(this.enabled, continuation);
        // Binding the receiver on the copy, not on this instance, keeps each call's preferences
        // separate while the final enabled flag is shared read-only.
        flagEmitLambdaC.preferences = obj;
        return flagEmitLambdaC;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        FlagEmitLambdaC flagEmitLambdaC = (FlagEmitLambdaC) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        flagEmitLambdaC.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure delivered as the resume value is rethrown here, before the set, so it leaves
        // the preferences untouched.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.preferences).set(CommandParser.WEB_SEARCH, this.enabled);
        return Unit.INSTANCE;
    }
}
