/*
 * Preference edit block that writes the captured string to CommandParser.RAI_FONT in the
 * MutablePreferences it is given; create hands the string to a fresh instance bound to that
 * object, and invoke runs the body without suspending.
 */
package app.chat2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import D5.SuspendLambda;
import kotlin.ResultKt;

public final class SaveStringPrefAction extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object value;
    /**
     * Stored exactly as given, with no trimming or checks.
     */
    public final String text;

    public SaveStringPrefAction(String str, Continuation continuation) {
        super(2, continuation);
        this.text = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveStringPrefAction saveStringPrefAction = new SaveStringPrefAction(this.text, continuation);
        // value must be a MutablePreferences, since invokeSuspend casts it back.
        saveStringPrefAction.value = obj;
        return saveStringPrefAction;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        SaveStringPrefAction saveStringPrefAction = (SaveStringPrefAction) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        saveStringPrefAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown before the preference is written.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.value).set(CommandParser.RAI_FONT, this.text);
        return Unit.INSTANCE;
    }
}
