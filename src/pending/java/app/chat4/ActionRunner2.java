/*
 * Composable-lambda adapter that draws one settings row by passing the captured text, callback,
 * label and flag to ChatScreenKt.showSettingsRow. Both branches of the switch make the same call,
 * so kind does not change the output.
 */
package app.chat4;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionRunner2 implements Function2 {
    public final int kind;
    public final String text;
    public final Function0 onDone;
    public final String label;
    public final boolean flag;
    public final int primaryCode;
    public final int extraCode;
    public ActionRunner2(String text, Function0 onDone, String label, boolean flag, int primaryCode, int extraCode, int kind) {
        this.text = text; this.onDone = onDone; this.label = label; this.flag = flag; this.primaryCode = primaryCode; this.extraCode = extraCode; this.kind = kind;
    }
    @Override
    public final Object invoke(Object a1, Object a2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) a1; ((Integer) a2).intValue();
                // The lowest bit of primaryCode is always set before it goes to R.d_2.a0, so 6
                // becomes 7 and 7 stays 7. extraCode is passed unchanged.
                ChatScreenKt.showSettingsRow(this.text, this.onDone, this.label, this.flag, composer, R.d_2.a0(this.primaryCode | 1), this.extraCode);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) a1; ((Integer) a2).intValue();
                ChatScreenKt.showSettingsRow(this.text, this.onDone, this.label, this.flag, composer, R.d_2.a0(this.primaryCode | 1), this.extraCode);
                return Unit.INSTANCE;
            }
        }
    }
}
