/*
 * Preference edit block that writes the captured boolean to CommandParser.RAI_LOCAL_AUTOLOAD on
 * the MutablePreferences it receives; create hands the flag to a new instance tied to that object,
 * and invoke runs the body straight away.
 */
package app.chat2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import D5.SuspendLambda;
import kotlin.ResultKt;

public final class SaveBooleanPrefActionW extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object value;
    /**
     * Given in the constructor and passed to each copy from create, so the stored value is always
     * this flag.
     */
    public final boolean enabled;

    public SaveBooleanPrefActionW(boolean z, Continuation continuation) {
        super(2, continuation);
        this.enabled = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveBooleanPrefActionW saveBooleanPrefActionW = new SaveBooleanPrefActionW(this.enabled, continuation);
        saveBooleanPrefActionW.value = obj;
        return saveBooleanPrefActionW;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        SaveBooleanPrefActionW saveBooleanPrefActionW = (SaveBooleanPrefActionW) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // No suspension happens in the body, so the preference is set by the time Unit is
        // returned.
        saveBooleanPrefActionW.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.value).set(CommandParser.RAI_LOCAL_AUTOLOAD, this.enabled);
        return Unit.INSTANCE;
    }
}
