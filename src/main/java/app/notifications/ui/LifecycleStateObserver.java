/*
 * Reacts to lifecycle events in one of three ways chosen by variant, reading two captured objects
 * whose types depend on that variant. Variant 0 ties a Compose flag and the assistant view model
 * to resume and pause, variant 1 detaches a menu provider on destroy, and any other variant ends a
 * realtime voice session on stop while a flag says it is active.
 */
package app.notifications.ui;

import app.chat4.RealtimeVoiceViewModel;

public final class LifecycleStateObserver implements androidx.lifecycle.LifecycleEventObserver {
    /**
     * Selects the branch in onStateChanged: 0, 1 or anything else. f$0 and f$1 must hold the types
     * that branch casts them to, or the first event throws a ClassCastException.
     */
    public final int variant;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$1;

    public /* synthetic */ LifecycleStateObserver(int i, Object obj, Object obj2) {
        this.variant = i;
        this.f$0 = obj;
        this.f$1 = obj2;
    }

    @Override
    public final void onStateChanged(androidx.lifecycle.LifecycleOwner lifecycleOwner, androidx.lifecycle.Lifecycle.Event event) {
        switch (this.variant) {
            case 0:
                androidx.lifecycle.Lifecycle.Event event2 = androidx.lifecycle.Lifecycle.Event.ON_RESUME;
                androidx.compose.runtime.MutableState mutableState = (androidx.compose.runtime.MutableState) this.f$1;
                VoiceAssistantViewModel voiceAssistantViewModel = (VoiceAssistantViewModel) this.f$0;
                // On resume the flag becomes true before refreshPolicyAccess is asked to re-check
                // access.
                if (event == event2) {
                    mutableState.setValue(Boolean.TRUE);
                    voiceAssistantViewModel.refreshPolicyAccess();
                }
                // On pause the flag goes false and any reading in progress stops; every other
                // event leaves both untouched.
                if (event == androidx.lifecycle.Lifecycle.Event.ON_PAUSE) {
                    mutableState.setValue(Boolean.FALSE);
                    voiceAssistantViewModel.stopReading();
                    return;
                }
                return;
            case 1:
                androidx.lifecycle.Lifecycle.Event event3 = androidx.lifecycle.Lifecycle.Event.ON_DESTROY;
                androidx.core.view.MenuHostHelper observerRegistry = (androidx.core.view.MenuHostHelper) this.f$0;
                // Only ON_DESTROY removes the provider; other events do nothing beyond touching
                // the helper.
                if (event == event3) {
                    observerRegistry.removeMenuProvider((androidx.core.view.MenuProvider) this.f$1);
                    return;
                } else {
                    observerRegistry.getClass();
                    return;
                }
            default:
                if (event == androidx.lifecycle.Lifecycle.Event.ON_STOP) {
                    androidx.compose.runtime.MutableState mutableState2 = (androidx.compose.runtime.MutableState) this.f$1;
                    // Disconnect runs only while the flag is true, and the flag is cleared right
                    // after, so a second ON_STOP does not disconnect again.
                    if (((Boolean) mutableState2.getValue()).booleanValue()) {
                        ((RealtimeVoiceViewModel) this.f$0).disconnect(false);
                        mutableState2.setValue(Boolean.FALSE);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
