/*
 * Zero-argument action that ends the realtime voice session with disconnect(false), then sets the
 * captured flag to false. Kinds other than 0 call flushTranscript first.
 */
package app.chat4;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StopAction implements Function0 {
    public final int kind;
    public final RealtimeVoiceViewModel owner;
    public final MutableState flag;
    public StopAction(RealtimeVoiceViewModel owner, MutableState flag, int kind) {
        this.owner = owner; this.flag = flag; this.kind = kind;
    }
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                this.owner.disconnect(false);
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            default: {
                // flushTranscript is called while the session has not yet been disconnected.
                this.owner.flushTranscript();
                this.owner.disconnect(false);
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
    }
}
