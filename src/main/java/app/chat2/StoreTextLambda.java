/*
 * A two-argument suspend block that stores the captured text under CommandParser.RAI_ACCENT in a
 * MutablePreferences. invoke builds a bound copy through create and runs its body once,
 * synchronously.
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
 * Writes the given text into the preferences under the accent key.
 */
public final class StoreTextLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The MutablePreferences set by create. It stays null on a constructor-built instance, so the
     * body needs a copy produced by create.
     */
    public Object scope;
    public final String text;

    public StoreTextLambda(String str, Continuation continuation) {
        super(2, continuation);
        this.text = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The copy carries the same text, so each invocation gets its own scope.
        StoreTextLambda storeTextLambda = new StoreTextLambda(this.text, continuation);
        storeTextLambda.scope = obj;
        return storeTextLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A first argument that is not a MutablePreferences throws ClassCastException. Unit is
        // returned regardless of the body's result.
        StoreTextLambda storeTextLambda = (StoreTextLambda) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        storeTextLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the text is written.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.scope).set(CommandParser.RAI_ACCENT, this.text);
        return Unit.INSTANCE;
    }
}
