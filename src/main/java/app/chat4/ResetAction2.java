/*
 * Zero-argument action over three MutableState holders, with kind choosing between clearing them
 * and copying a conversation id.
 */
package app.chat4;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetAction2 implements Function0 {
    public final int kind;
    public final MutableState stateA;
    public final MutableState stateB;
    public final MutableState stateC;
    public ResetAction2(MutableState stateA, MutableState stateB, MutableState stateC, int kind) {
        this.stateA = stateA; this.stateB = stateB; this.stateC = stateC; this.kind = kind;
    }
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // Kind 0 clears stateA and stateB to null and sets stateC to false.
                this.stateA.setValue(null);
                this.stateB.setValue(null);
                this.stateC.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            default: {
                // Other kinds need stateA to hold a ChatUiState, or they throw ClassCastException.
                // Its conversation id goes into stateB, and stateC is set to null, not false as in
                // kind 0.
                Object state = this.stateA.getValue();
                String cid = ((ChatUiState) state).getConversationId();
                this.stateB.setValue(cid);
                this.stateC.setValue(null);
                return Unit.INSTANCE;
            }
        }
    }
}
