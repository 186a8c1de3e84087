/*
 * Captures the arguments of one of three composables and replays them when invoked, with kind
 * choosing which one: 0 calls NotificationComposables.textButton, 1 calls UiHelpers.ActionButton,
 * and any other value calls SubscriptionComposables.ToggleSwitch. Each constructor fixes kind, so
 * the overload used at creation decides the later branch. The Object-typed fields are shared slots
 * whose real types depend on kind, and invoke casts them back before each call.
 */
package app.notifications.ui;

import kotlin.jvm.functions.Function1;
import app.ui.util.UiHelpers;
import app.ui.compose.SubscriptionComposables;

// Recomposes one of three button or switch composables, chosen by kind.
public final class ComposeStringUpdater implements K5.d_2 {
    /**
     * Set only by the constructors, to 0, 1 or 2; invoke treats every value other than 0 and 1 as
     * the ToggleSwitch case.
     */
    public final int kind;
    public final Object label;
    public final Object onClick;
    public final boolean enabled;
    public final boolean selected;
    public final int changed;
    public final int defaults;

    /**
     * Kind 0 overload. label and onClick keep their natural types here and are read back as String
     * and K5.a_2.
     */
    public ComposeStringUpdater(String label, boolean enabled, boolean selected, K5.a_2 onClick, int changed, int defaults) {
        this.kind = 0;
        this.label = label;
        this.enabled = enabled;
        this.selected = selected;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Kind 1 overload, told apart from kind 0 only by parameter order. onClick is later cast to
     * Function0, so the object passed must also be of that type or invoke throws
     * ClassCastException.
     */
    public ComposeStringUpdater(String label, K5.a_2 onClick, boolean enabled, boolean selected, int changed, int defaults) {
        this.kind = 1;
        this.label = label;
        this.onClick = onClick;
        this.enabled = enabled;
        this.selected = selected;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Kind 2 reuses the slots: label holds the Function1 and onClick holds the androidx.compose.ui.Modifier modifier.
     * The casts in the default branch rely on this.
     */
    public ComposeStringUpdater(boolean enabled, Function1 onChange, androidx.compose.ui.Modifier modifier, boolean selected, int changed, int defaults) {
        this.kind = 2;
        this.enabled = enabled;
        this.label = onChange;
        this.onClick = modifier;
        this.selected = selected;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public Object invoke(Object composerValue, Object changedValue) {
        switch (this.kind) {
            // In every branch the incoming changed value is unboxed but discarded; the captured
            // changed mask drives the update instead.
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerValue;
                ((Integer) changedValue).intValue();
                // Bit 0 is forced on before R.d_2.a0, so a captured changed of 6 is passed in as
                // 7.
                int i = this.changed;
                int updated = R.d_2.a0(i | 1);
                K5.a_2 onClick = (K5.a_2) this.onClick;
                NotificationComposables.textButton(updated, this.defaults, onClick, composer, (String) this.label, this.enabled, this.selected);
                return x5.z_2.a;
            // Same mask handling as kind 0; only the target composable and the Function0 cast
            // differ.
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composerValue;
                ((Integer) changedValue).intValue();
                int i2 = this.changed;
                int updated2 = R.d_2.a0(i2 | 1);
                String label = (String) this.label;
                boolean selected = this.selected;
                UiHelpers.ActionButton(updated2, this.defaults, (kotlin.jvm.functions.Function0) this.onClick, composer2, label, this.enabled, selected);
                return x5.z_2.a;
            default:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) composerValue;
                ((Integer) changedValue).intValue();
                int i3 = this.changed;
                int updated3 = R.d_2.a0(i3 | 1);
                boolean selected2 = this.selected;
                int defaults = this.defaults;
                // Argument order differs from the other branches: enabled comes first, and the
                // composer and rebuilt mask sit between selected and defaults.
                SubscriptionComposables.ToggleSwitch(this.enabled, (Function1) this.label, (androidx.compose.ui.Modifier) this.onClick, selected2, composer3, updated3, defaults);
                return x5.z_2.a;
        }
    }
}
