/*
 * Applies a mute mode to one sender through the view model when invoked. Variants 0 and 1 both
 * reset the sender to MuteMode.NONE, and any other value sets MuteMode.ALWAYS_THROUGH.
 */
package app.notifications.ui;

import com.ixrovio.rai.notifications.data.NotifSenderEntity;

import kotlin.Unit;
import lambdas.Callback0;
import triage.MuteMode;

public final class SenderPolicyTask implements Callback0 {
    public final int variant;
    public final VoiceAssistantViewModel store;
    public final NotifSenderEntity sender;

    public SenderPolicyTask(VoiceAssistantViewModel voiceAssistantViewModel, NotifSenderEntity notifSenderEntity, int i) {
        this.variant = i;
        this.store = voiceAssistantViewModel;
        this.sender = notifSenderEntity;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.store.muteSender(this.sender.getId(), MuteMode.NONE);
                return Unit.INSTANCE;
            case 1:
                this.store.muteSender(this.sender.getId(), MuteMode.NONE);
                return Unit.INSTANCE;
            default:
                // Negative variants also land here, and every branch returns Unit.INSTANCE.
                this.store.muteSender(this.sender.getId(), MuteMode.ALWAYS_THROUGH);
                return Unit.INSTANCE;
        }
    }
}
