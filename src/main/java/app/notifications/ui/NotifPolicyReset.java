/*
 * Runs a one-shot action that sets one notification app or sender to MuteMode.ALWAYS_THROUGH
 * through the view model, then writes false into a shared MutableState. Variant 0 expects the
 * entity to be a NotifAppEntity, and every other variant expects a NotifSenderEntity.
 */
package app.notifications.ui;

import com.ixrovio.rai.notifications.data.NotifAppEntity;
import com.ixrovio.rai.notifications.data.NotifSenderEntity;

import java.util.List;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import triage.MuteMode;

public final class NotifPolicyReset implements Function0<Unit> {
    public final int variant;
    public final VoiceAssistantViewModel store;
    public final MutableState state;
    /**
     * Typed as Object because it holds either entity kind; if it does not match the variant,
     * invoke throws ClassCastException before any mute call is made.
     */
    public final Object entity;

    public NotifPolicyReset(VoiceAssistantViewModel voiceAssistantViewModel, Object obj, MutableState valueState, int i) {
        this.variant = i;
        this.store = voiceAssistantViewModel;
        this.entity = obj;
        this.state = valueState;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState valueState = this.state;
        VoiceAssistantViewModel voiceAssistantViewModel = this.store;
        Object obj = this.entity;
        switch (this.variant) {
            case 0:
                voiceAssistantViewModel.muteApp(((NotifAppEntity) obj).getPackageName(), MuteMode.ALWAYS_THROUGH);
                List hours = NotificationSettingsScreens.daytimeHours;
                // Runs only after the mute call returns, so an exception from that call leaves the
                // state at its old value.
                valueState.setValue(Boolean.FALSE);
                return unit;
            default:
                voiceAssistantViewModel.muteSender(((NotifSenderEntity) obj).getId(), MuteMode.ALWAYS_THROUGH);
                List hours2 = NotificationSettingsScreens.daytimeHours;
                valueState.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
