/*
 * Preference edit block that stores an EffortLevel under CommandParser.EFFORT_LEVEL as the text of
 * its constant name; create passes the level on to a new instance bound to the received
 * MutablePreferences, and invoke runs the body at once.
 */
package app.chat2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import com.ixrovio.rai.data.models.EffortLevel;

import D5.SuspendLambda;
import kotlin.ResultKt;

public final class SaveEffortLevelAction extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object value;
    /**
     * Must not be null, since invokeSuspend calls name() on it.
     */
    public final EffortLevel level;

    public SaveEffortLevelAction(EffortLevel effortLevel, Continuation continuation) {
        super(2, continuation);
        this.level = effortLevel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveEffortLevelAction saveEffortLevelAction = new SaveEffortLevelAction(this.level, continuation);
        saveEffortLevelAction.value = obj;
        return saveEffortLevelAction;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        SaveEffortLevelAction saveEffortLevelAction = (SaveEffortLevelAction) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        saveEffortLevelAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a delivered failure before any write.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.value).set(CommandParser.EFFORT_LEVEL, this.level.name());
        return Unit.INSTANCE;
    }
}
