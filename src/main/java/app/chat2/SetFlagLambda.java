/*
 * Writes one preference and finishes in a single pass: create stores the MutablePreferences
 * receiver in result, invoke runs a fresh copy's invokeSuspend, and that casts result back and
 * sets the flag, yielding Unit.
 */
package app.chat2;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Preferences edit that sets the first-run flag to true.
 */
public final class SetFlagLambda extends D5.j_2 implements K5.d_2 {
    public Object result;

    public SetFlagLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        SetFlagLambda setFlagLambda = new SetFlagLambda(2, continuation);
        // result holds the receiver rather than a resumed value, so invokeSuspend needs an
        // instance made by create; on one built directly result is null.
        setFlagLambda.result = receiver;
        return setFlagLambda;
    }

    @Override
    public final Object invoke(Object preferences, Object continuation) {
        SetFlagLambda setFlagLambda = (SetFlagLambda) create((MutablePreferences) preferences, (Continuation) continuation);
        Unit unit = x5.z_2.a;
        setFlagLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        t3.q_2.G(outcome);
        MutablePreferences preferenceMap = (MutablePreferences) this.result;
        Preferences.Key firstKey = CommandParser.IS_FIRST_RUN;
        // set replaces any earlier value, so repeating the edit leaves the same state.
        preferenceMap.set(CommandParser.IS_FIRST_RUN, Boolean.TRUE);
        return x5.z_2.a;
    }
}
