/*
 * Preference edit block that puts the captured boolean under CommandParser.RAI_GLINT in the
 * received MutablePreferences; create binds a new instance carrying the same flag to that object,
 * and invoke executes the body at once.
 */
package app.chat2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import D5.SuspendLambda;
import kotlin.ResultKt;

public final class SaveBooleanPrefActionU extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object value;
    /**
     * Fixed at construction and handed to every copy create makes, so the written value is exactly
     * this flag.
     */
    public final boolean enabled;

    public SaveBooleanPrefActionU(boolean z, Continuation continuation) {
        super(2, continuation);
        this.enabled = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveBooleanPrefActionU saveBooleanPrefActionU = new SaveBooleanPrefActionU(this.enabled, continuation);
        saveBooleanPrefActionU.value = obj;
        return saveBooleanPrefActionU;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        SaveBooleanPrefActionU saveBooleanPrefActionU = (SaveBooleanPrefActionU) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // Because the body never suspends, the write is done when this call returns Unit.
        saveBooleanPrefActionU.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.value).set(CommandParser.RAI_GLINT, this.enabled);
        return Unit.INSTANCE;
    }
}
