/*
 * Keeps a sendData call resumable after it suspends; json and state hold its locals, and
 * invokeSuspend re-enters sendData with this frame.
 */
package app.speech;

import org.json.JSONObject;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspension state of VoiceLiveKitManager.sendData.
public final class JsonContinuation extends ContinuationImpl {
    public JSONObject json;
    public int label;
    public Object result;
    public VoiceLiveKitManager state;
    public final VoiceLiveKitManager this$0;

    public JsonContinuation(VoiceLiveKitManager voiceLiveKitManager, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = voiceLiveKitManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resumption, so sendData picks up at label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendData(null, this);
    }
}
