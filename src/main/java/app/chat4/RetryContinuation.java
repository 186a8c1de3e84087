package app.chat4;

/**
 * Holds the state used to resume checkVoiceQuota.
 */
public final class RetryContinuation extends D5.c_2 {
    public RealtimeVoiceViewModel savedViewModel;
    public Object result;
    public int label;
    public final RealtimeVoiceViewModel owner;

    public RetryContinuation(RealtimeVoiceViewModel owner, D5.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumed call
        label |= 0x80000000;
        // This object is passed back so the call resumes from the saved label.
        return owner.checkVoiceQuota(this);
    }
}
