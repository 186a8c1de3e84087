/*
 * Reacts to each emitted value according to kind. Kind 0 sets the enabled state to true whatever
 * the value. Kind 1 sets streaming to false only for a B.b_2 value. Other kinds set streaming to
 * true only when the value is false.
 */
package app.chat4;

public final class ActionDispatcher implements X5.h_2 {
    public final int kind;
    public final R.X_2 state;

    public ActionDispatcher(int i, R.X_2 mutableState) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override
    public final Object emit(Object obj, B5.d_2 continuation) {
        int i = this.kind;
        R.X_2 mutableState = this.state;
        switch (i) {
            case 0:
                ChatScreenKt.setEnabledState(mutableState, true);
                return x5.z_2.a;
            case 1:
                if (((B.k_2) obj) instanceof B.b_2) {
                    ChatScreenKt.setStreamingState(mutableState, false);
                }
                return x5.z_2.a;
            default:
                // Unboxing throws if obj is null or not a Boolean. Example: false sets streaming
                // to true, and true changes nothing.
                if (!((Boolean) obj).booleanValue()) {
                    ChatScreenKt.setStreamingState(mutableState, true);
                }
                return x5.z_2.a;
        }
    }
}
