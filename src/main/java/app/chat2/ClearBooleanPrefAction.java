/*
 * Preference edit block that sets CommandParser.IS_FIRST_RUN to false on the MutablePreferences it
 * receives; invoke builds a fresh copy through create and runs its body at once.
 */
package app.chat2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import D5.SuspendLambda;
import kotlin.ResultKt;

public final class ClearBooleanPrefAction extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Holds the object passed to create; invokeSuspend casts it back to MutablePreferences, so it
     * must be one.
     */
    public Object value;

    public ClearBooleanPrefAction(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Arity 2 matches Function2, whatever i the current instance was built with.
        ClearBooleanPrefAction clearBooleanPrefAction = new ClearBooleanPrefAction(2, continuation);
        clearBooleanPrefAction.value = obj;
        return clearBooleanPrefAction;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ClearBooleanPrefAction clearBooleanPrefAction = (ClearBooleanPrefAction) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so its return value is ignored and Unit is returned directly.
        clearBooleanPrefAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if a failed result was delivered, before the preferences are touched.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.value).set(CommandParser.IS_FIRST_RUN, false);
        return Unit.INSTANCE;
    }
}
