/*
 * Stores the arguments for one of two notification screens and replays that composable call when
 * invoked with a ComposeContext and an Integer. The first constructor sets variant 0, which
 * renders NotifReportScreens.bucketList; the second sets variant 1, which renders
 * NotificationSettingsScreen. The extra field holds a VoiceUiState for variant 0 and a Callback0
 * for variant 1, and invoke casts it back to match.
 */
package app.notifications.ui;

import kotlin.Unit;
import lambdas.Callback0;
import lambdas.Callback2;
import runtime.ComposeContext;
import runtime.ComposeStates;
import ui.UiModifier;

public final class ComposeRetryAction2 implements Callback2 {
    public final int variant;
    public final NotificationsUiState context;
    public final boolean enabled;
    public final int flags;
    public final UiModifier modifier;
    /**
     * Typed as Object because its type depends on variant; a value of the wrong type makes the
     * cast in invoke throw ClassCastException.
     */
    public final Object extra;
    public final Callback0 content;
    public final VoiceAssistantViewModel store;
    public final String label;

    public ComposeRetryAction2(NotificationsUiState notificationsUiState, VoiceAssistantViewModel voiceAssistantViewModel, UiModifier modifier, Callback0 function0, String str, VoiceUiState voiceUiState, boolean z, int i) {
        this.variant = 0;
        this.context = notificationsUiState;
        this.store = voiceAssistantViewModel;
        this.modifier = modifier;
        this.content = function0;
        this.label = str;
        this.extra = voiceUiState;
        this.enabled = z;
        this.flags = i;
    }

    public ComposeRetryAction2(NotificationsUiState notificationsUiState, VoiceAssistantViewModel voiceAssistantViewModel, UiModifier modifier, Callback0 function0, Callback0 function02, boolean z, String str, int i) {
        this.variant = 1;
        this.context = notificationsUiState;
        this.store = voiceAssistantViewModel;
        this.modifier = modifier;
        this.content = function0;
        this.extra = function02;
        this.enabled = z;
        this.label = str;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                ComposeContext it = (ComposeContext) obj;
                ((Integer) obj2).getClass();
                // The stored flags get their lowest bit set before updateFlags, so flags 0 becomes
                // 1 and flags 5 stays 5.
                int changedFlags = ComposeStates.updateFlags(this.flags | 1);
                VoiceAssistantViewModel voiceAssistantViewModel = this.store;
                VoiceUiState voiceUiState = (VoiceUiState) this.extra;
                boolean z = this.enabled;
                NotifReportScreens.bucketList(this.context, voiceAssistantViewModel, this.modifier, this.content, this.label, voiceUiState, z, it, changedFlags);
                return Unit.INSTANCE;
            // Every variant other than 0 lands here, and of the two constructors only the second
            // produces such a value.
            default:
                ComposeContext it2 = (ComposeContext) obj;
                ((Integer) obj2).getClass();
                int changedFlags2 = ComposeStates.updateFlags(this.flags | 1);
                VoiceAssistantViewModel voiceAssistantViewModel2 = this.store;
                boolean z2 = this.enabled;
                NotificationsUiState notificationsUiState = this.context;
                NotificationSettingsScreens.NotificationSettingsScreen(notificationsUiState, voiceAssistantViewModel2, this.modifier, this.content, (Callback0) this.extra, z2, this.label, it2, changedFlags2);
                return Unit.INSTANCE;
        }
    }
}
