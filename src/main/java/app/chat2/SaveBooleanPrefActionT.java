/*
 * Preference edit block that stores the captured boolean under CommandParser.FREE_MODEL_ALLOWED in
 * the MutablePreferences it is given; create passes the flag on to a fresh instance holding that
 * object, and invoke runs the body right away.
 */
package app.chat2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import D5.SuspendLambda;
import kotlin.ResultKt;

public final class SaveBooleanPrefActionT extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object value;
    /**
     * Set once in the constructor and copied by create, so each new instance writes the same true
     * or false.
     */
    public final boolean enabled;

    public SaveBooleanPrefActionT(boolean z, Continuation continuation) {
        super(2, continuation);
        this.enabled = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveBooleanPrefActionT saveBooleanPrefActionT = new SaveBooleanPrefActionT(this.enabled, continuation);
        saveBooleanPrefActionT.value = obj;
        return saveBooleanPrefActionT;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        SaveBooleanPrefActionT saveBooleanPrefActionT = (SaveBooleanPrefActionT) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body has no suspension point, so it finishes here and Unit is returned regardless.
        saveBooleanPrefActionT.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.value).set(CommandParser.FREE_MODEL_ALLOWED, this.enabled);
        return Unit.INSTANCE;
    }
}
