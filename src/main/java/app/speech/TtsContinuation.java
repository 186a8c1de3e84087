package app.speech;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspension state of VoiceLiveKitManager.connect.
public final class TtsContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public VoiceLiveKitManager state;
    public final VoiceLiveKitManager this$0;

    public TtsContinuation(VoiceLiveKitManager voiceLiveKitManager, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = voiceLiveKitManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so connect reuses this frame instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.connect(null, null, null, this);
    }
}
