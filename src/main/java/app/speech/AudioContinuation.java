package app.speech;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspension state of AudioRecorder.monitorSilence.
public final class AudioContinuation extends ContinuationImpl {
    public int readCount;
    public Object result;
    public int label;
    public AudioRecorder state;
    public final AudioRecorder this$0;
    public Long timestamp;
    public short[] samples;

    public AudioContinuation(AudioRecorder audioRecorder, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = audioRecorder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The fields hold monitorSilence's locals across suspensions, and the high bit makes it
        // resume from label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.monitorSilence(this);
    }
}
