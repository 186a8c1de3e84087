/*
 * Replays one of two settings composables from stored arguments: kind 0 calls
 * TriageComposables.ModeSelector for a ChatEvent, and any other kind calls
 * RecoveryFlowKt.LabeledField. Each constructor fixes kind, so the overload used decides the
 * branch. The fields are shared between the two calls. target, label and content change type with
 * kind, and invoke restores those types by casting.
 */
package app.notifications.ui;

import kotlin.jvm.functions.Function1;
import triage.ChatEvent;
import app.cloudkey.RecoveryFlowKt;

// Recomposes one of two settings composables, chosen by kind.
public final class ComposeSettingsUpdater implements K5.d_2 {
    public final int kind;
    public final Object target;
    public final Object label;
    public final Function1 onChange;
    public final boolean enabled;
    public final int flags;
    /**
     * Declared as x5.e_2 yet filled with a K5.a_2 for kind 1 and a Function1 for kind 0, then cast
     * back to those types in invoke.
     */
    public final x5.e_2 content;
    public final int changed;
    public final int changed1;
    public final int defaults;

    /**
     * Kind 1 overload: target and label are Strings, and content is the K5.a_2 passed to
     * LabeledField.
     */
    public ComposeSettingsUpdater(String target, String label, Function1 onChange, boolean enabled, int flags, K5.a_2 content, int changed, int changed1, int defaults) {
        this.kind = 1;
        this.target = target;
        this.label = label;
        this.onChange = onChange;
        this.enabled = enabled;
        this.flags = flags;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    /**
     * Kind 0 overload: label and content take Function1 values here, and flags and changed reach
     * ModeSelector as plain ints.
     */
    public ComposeSettingsUpdater(ChatEvent event, int flags, int changed, Function1 onChange, Function1 label, Function1 content, boolean enabled, int changed1, int defaults) {
        this.kind = 0;
        this.target = event;
        this.flags = flags;
        this.changed = changed;
        this.onChange = onChange;
        this.label = label;
        this.content = content;
        this.enabled = enabled;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public Object invoke(Object composerValue, Object changedValue) {
        switch (this.kind) {
            case 0:
                R.p_2 composer = (R.p_2) composerValue;
                ((Integer) changedValue).intValue();
                int i = this.changed1;
                // Only changed1 gets bit 0 forced before R.d_2.a0, so a changed1 of 4 becomes 5;
                // changed and defaults pass unchanged.
                int updated = R.d_2.a0(i | 1);
                boolean enabled = this.enabled;
                int defaults = this.defaults;
                TriageComposables.ModeSelector((ChatEvent) this.target, this.flags, this.changed, this.onChange, (Function1) this.label, (Function1) this.content, enabled, composer, updated, defaults);
                return x5.z_2.a;
            default:
                R.p_2 composer2 = (R.p_2) composerValue;
                ((Integer) changedValue).intValue();
                int i1 = this.changed1;
                int updated2 = R.d_2.a0(i1 | 1);
                // Unlike kind 0, changed goes before the composer and the rebuilt mask after it,
                // with defaults last.
                RecoveryFlowKt.LabeledField((String) this.target, (String) this.label, this.onChange, this.enabled, this.flags, (K5.a_2) this.content, this.changed, composer2, updated2, this.defaults);
                return x5.z_2.a;
        }
    }
}
