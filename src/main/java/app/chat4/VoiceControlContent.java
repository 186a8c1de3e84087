/*
 * A composable content lambda that draws UiHelpers.DictateOrb from the enabled, visible and
 * recording flags and the toggle callback captured at construction. It casts the first argument to
 * the Composer and hands everything on in a single call.
 */
package app.chat4;

import app.ui.util.UiHelpers;
import androidx.compose.runtime.Composer;
import R.ComposeStates;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class VoiceControlContent implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final boolean visible;
    public final boolean recording;
    public final Function0 onToggle;

    public VoiceControlContent(boolean enabled, boolean visible, boolean recording, Function0 onToggle, int changed) {
        this.enabled = enabled;
        this.visible = visible;
        this.recording = recording;
        this.onToggle = onToggle;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The last DictateOrb argument is always ComposeStates.changedFlags(1), computed fresh on
        // every invoke.
        int updated = ComposeStates.changedFlags(1);
        boolean z = this.recording;
        Function0 onToggle = this.onToggle;
        UiHelpers.DictateOrb(this.enabled, this.visible, z, onToggle, composer, updated);
        return Unit.INSTANCE;
    }
}
