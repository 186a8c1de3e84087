/*
 * Rewrites one preference string for a single name: create stores the MutablePreferences receiver
 * in result, and invokeSuspend reads the string under CommandParser.LOCAL_SPEEDS, filters its
 * pieces into kept and writes back kept plus a fresh name= entry. The edit finishes in one pass
 * and yields Unit.
 */
package app.chat2;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Preferences edit that replaces the entry for {@code name} in the
 * semicolon-separated {@code name=value} list with the new value.
 */
public final class UpdateSettingLambda extends D5.j_2 implements K5.d_2 {
    public Object result;
    public final String name;
    /**
     * Written with one decimal in Locale.US, so 1.5f becomes 1.5 and 2f becomes 2.0, with '.' as
     * the decimal point whatever the default locale.
     */
    public final float value;

    public UpdateSettingLambda(String name, float value, Continuation continuation) {
        super(2, continuation);
        this.name = name;
        this.value = value;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        UpdateSettingLambda updateSettingLambda = new UpdateSettingLambda(this.name, this.value, continuation);
        // result holds the receiver, so invokeSuspend needs an instance made by create.
        updateSettingLambda.result = receiver;
        return updateSettingLambda;
    }

    @Override
    public final Object invoke(Object preferences, Object continuation) {
        UpdateSettingLambda updateSettingLambda = (UpdateSettingLambda) create((MutablePreferences) preferences, (Continuation) continuation);
        Unit unit = x5.z_2.a;
        updateSettingLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        t3.q_2.G(outcome);
        MutablePreferences preferenceMap = (MutablePreferences) this.result;
        Preferences.Key preferenceKey = CommandParser.LOCAL_SPEEDS;
        // get gives null before the key is first written; the empty-string fallback keeps R0 from
        // receiving null.
        String stored = (String) preferenceMap.get(preferenceKey);
        if (stored == null) {
            stored = "";
        }
        Iterable split = S5.n_2.R0(stored, new char[]{';'});
        ArrayList kept = new ArrayList();
        for (Object entry : split) {
            String pair = (String) entry;
            // Keep well-formed entries that belong to other names.
            if (S5.n_2.r0(pair, '=') && !S5.u_2.l0(pair, this.name + '=', false)) {
                kept.add(entry);
            }
        }
        // Arrays.copyOf only produces the one-element Object[] for format's varargs; set then
        // overwrites the stored string with W's output.
        preferenceMap.set(preferenceKey, y5.m_2.W(y5.m_2.c0(kept, this.name + '=' + String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{Float.valueOf(this.value)}, 1))), ";", null, null, null, 62));
        return x5.z_2.a;
    }
}
