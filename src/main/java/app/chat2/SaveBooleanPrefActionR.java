/*
 * Preference edit block that writes the captured boolean to CommandParser.FOLLOW_UPS on the
 * MutablePreferences it receives; create copies the flag into a new instance bound to that
 * preferences object, and invoke runs the body immediately.
 */
package app.chat2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import D5.SuspendLambda;
import kotlin.ResultKt;

public final class SaveBooleanPrefActionR extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object value;
    /**
     * Captured at construction and carried to every copy made by create, so true or false is
     * stored exactly as given.
     */
    public final boolean enabled;

    public SaveBooleanPrefActionR(boolean z, Continuation continuation) {
        super(2, continuation);
        this.enabled = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveBooleanPrefActionR saveBooleanPrefActionR = new SaveBooleanPrefActionR(this.enabled, continuation);
        saveBooleanPrefActionR.value = obj;
        return saveBooleanPrefActionR;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        SaveBooleanPrefActionR saveBooleanPrefActionR = (SaveBooleanPrefActionR) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // Nothing here suspends, so the body completes within this call and Unit is returned.
        saveBooleanPrefActionR.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.value).set(CommandParser.FOLLOW_UPS, this.enabled);
        return Unit.INSTANCE;
    }
}
