/*
 * A two-argument suspend block that takes a MutablePreferences and sets
 * CommandParser.CUSTOM_COLOR_MODE_ENABLED to false. invoke obtains a fresh instance from create,
 * binds it to the preferences and runs its body once without suspending.
 */
package app.chat2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Writes {@code false} into the preferences under the custom color mode key.
 */
public final class StoreFalseLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The MutablePreferences supplied through create; it is null until then.
     */
    public Object scope;

    /**
     * The arity is passed in here, but create always builds copies with an arity of 2.
     */
    public StoreFalseLambda(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StoreFalseLambda storeFalseLambda = new StoreFalseLambda(2, continuation);
        storeFalseLambda.scope = obj;
        return storeFalseLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a MutablePreferences or the cast throws. Unit is returned
        // whatever the body yields.
        StoreFalseLambda storeFalseLambda = (StoreFalseLambda) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        storeFalseLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value before the preference is touched.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.scope).set(CommandParser.CUSTOM_COLOR_MODE_ENABLED, Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
