/*
 * Composable lambda that draws VoiceScreenKt.MicToggle for variant 0, or
 * VoiceScreenKt.TranscriptToggle for any other variant. It passes the captured running flag and
 * onToggle callback, with a change value from R.d_2.a0(1), and does not read the incoming
 * changedFlags.
 */
package app.chat4;

public final class BooleanActionRunner implements K5.d_2 {
    public final int variant;
    public final boolean running;
    public final K5.a_2 onToggle;

    public BooleanActionRunner(boolean running, K5.a_2 onToggle, int flags, int variant) {
        this.variant = variant;
        this.running = running;
        this.onToggle = onToggle;
    }

    @Override
    public final Object invoke(Object value, Object changedFlags) {
        int variant = this.variant;
        // value must be an R.p_2, otherwise this cast throws ClassCastException before either
        // branch runs.
        R.p_2 composer = (R.p_2) value;
        switch (variant) {
            case 0:
                {
                    int changed = R.d_2.a0(1);
                    VoiceScreenKt.MicToggle(running, onToggle, composer, changed);
                    return x5.z_2.a;
                }
            default:
                {
                    int changed = R.d_2.a0(1);
                    VoiceScreenKt.TranscriptToggle(running, onToggle, composer, changed);
                    return x5.z_2.a;
                }
        }
    }
}
