package app.notifications.ui;

/**
 * Resume state for executeAction. invokeSuspend re-enters executeAction with null for both
 * arguments, so anything it needs afterwards must come from this object.
 */
public final class ViewModelContinuation extends D5.c_2 {
    public String label;
    public int labelState;
    public final /* synthetic */ VoiceAssistantViewModel owner;
    public Object value;

    public ViewModelContinuation(VoiceAssistantViewModel voiceAssistantViewModel, D5.c_2 continuation) {
        super(continuation);
        this.owner = voiceAssistantViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Marks the continuation as resumed so the suspend function continues from its saved state
        this.labelState |= Integer.MIN_VALUE;
        return this.owner.executeAction(null, null, this);
    }
}
