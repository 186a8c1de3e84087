/*
 * Preference edit block that stores the captured string under CommandParser.RAI_IMAGE_MODEL in the
 * MutablePreferences it receives; create gives the string to a new instance holding that object,
 * and invoke runs the body immediately.
 */
package app.chat2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import D5.SuspendLambda;
import kotlin.ResultKt;

public final class SaveStringPrefActionV extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object value;
    /**
     * Written as given, with no trimming or validation.
     */
    public final String text;

    public SaveStringPrefActionV(String str, Continuation continuation) {
        super(2, continuation);
        this.text = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveStringPrefActionV saveStringPrefActionV = new SaveStringPrefActionV(this.text, continuation);
        // The bound object is cast to MutablePreferences in invokeSuspend, so it has to be one.
        saveStringPrefActionV.value = obj;
        return saveStringPrefActionV;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        SaveStringPrefActionV saveStringPrefActionV = (SaveStringPrefActionV) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        saveStringPrefActionV.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A delivered failure is rethrown before anything is written.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.value).set(CommandParser.RAI_IMAGE_MODEL, this.text);
        return Unit.INSTANCE;
    }
}
