package app.notifications.ui;

/**
 * Resume state for sendReply. invokeSuspend re-enters sendReply with null for both arguments, so
 * the values it needs come from this object.
 */
public final class ContinuationWithState extends D5.c_2 {
    public int labelState;
    public final /* synthetic */ VoiceAssistantViewModel owner;
    public Object result;

    public ContinuationWithState(VoiceAssistantViewModel voiceAssistantViewModel, D5.c_2 continuation) {
        super(continuation);
        this.owner = voiceAssistantViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed so the suspend function continues from its saved state
        this.labelState |= Integer.MIN_VALUE;
        return this.owner.sendReply(null, null, this);
    }
}
