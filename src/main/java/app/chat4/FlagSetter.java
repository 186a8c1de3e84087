/*
 * Zero-argument action that writes one MutableState flag, with action selecting the write: set
 * false, set true, set null, or invert. Codes 0, 3, 8, 12, 18, 20, 22 and 23 set false, as does
 * any code above 28 or below 0. Codes 1, 5, 11, 17, 19, 24 and 25 set true. Codes 2 and 4 call
 * ChatScreenKt.setFlag with true. Codes 6, 10, 13, 14, 16, 21 and 28 set null. Codes 7, 9, 15, 26
 * and 27 invert the flag. Each call returns Unit.
 */
package app.chat4;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagSetter implements Function0 {
    public final int action;
    public final MutableState flag;
    public FlagSetter(int action, MutableState flag) {
        this.action = action; this.flag = flag;
    }
    @Override
    public final Object invoke() {
        Unit action = Unit.INSTANCE;
        MutableState flag = this.flag;
        switch (this.action) {
            case 0: {
                flag.setValue(Boolean.FALSE);
                return action;
            }
            case 1: {
                flag.setValue(Boolean.TRUE);
                return action;
            }
            case 2: {
                // Goes through ChatScreenKt.setFlag instead of writing the value directly, as only
                // codes 2 and 4 do.
                ChatScreenKt.setFlag(flag, true);
                return action;
            }
            case 3: {
                flag.setValue(Boolean.FALSE);
                return action;
            }
            case 4: {
                ChatScreenKt.setFlag(flag, true);
                return action;
            }
            case 5: {
                flag.setValue(Boolean.TRUE);
                return action;
            }
            case 6: {
                flag.setValue(null);
                return action;
            }
            case 7: {
                // Inverts using StateFlags.isSet rather than casting the stored value, unlike
                // codes 9, 15, 26 and 27.
                flag.setValue(Boolean.valueOf(!StateFlags.isSet(flag)));
                return action;
            }
            case 8: {
                flag.setValue(Boolean.FALSE);
                return action;
            }
            case 9: {
                java.util.List colors = DialogComposables.colors;
                Object c = flag.getValue();
                // The stored value must be a non-null Boolean. Null fails on unboxing with
                // NullPointerException and any other type fails with ClassCastException. A flag
                // that one of the null-setting codes may clear must not then be inverted with code
                // 9, 15, 26 or 27.
                flag.setValue(Boolean.valueOf(!((Boolean) c).booleanValue()));
                return action;
            }
            case 10: {
                flag.setValue(null);
                return action;
            }
            case 11: {
                flag.setValue(Boolean.TRUE);
                return action;
            }
            case 12: {
                flag.setValue(Boolean.FALSE);
                return action;
            }
            case 13: {
                flag.setValue(null);
                return action;
            }
            case 14: {
                flag.setValue(null);
                return action;
            }
            case 15: {
                float base = LayoutSizes.base;
                Object prev = flag.getValue();
                // Same inversion and same non-null Boolean precondition as code 9.
                flag.setValue(Boolean.valueOf(!((Boolean) prev).booleanValue()));
                return action;
            }
            case 16: {
                float base = LayoutSizes.base;
                flag.setValue(null);
                return action;
            }
            case 17: {
                flag.setValue(Boolean.TRUE);
                return action;
            }
            case 18: {
                flag.setValue(Boolean.FALSE);
                return action;
            }
            case 19: {
                flag.setValue(Boolean.TRUE);
                return action;
            }
            case 20: {
                flag.setValue(Boolean.FALSE);
                return action;
            }
            case 21: {
                flag.setValue(null);
                return action;
            }
            case 22: {
                flag.setValue(Boolean.FALSE);
                return action;
            }
            case 23: {
                flag.setValue(Boolean.FALSE);
                return action;
            }
            case 24: {
                flag.setValue(Boolean.TRUE);
                return action;
            }
            case 25: {
                flag.setValue(Boolean.TRUE);
                return action;
            }
            case 26: {
                Object a = flag.getValue();
                flag.setValue(Boolean.valueOf(!((Boolean) a).booleanValue()));
                return action;
            }
            case 27: {
                Object b = flag.getValue();
                flag.setValue(Boolean.valueOf(!((Boolean) b).booleanValue()));
                return action;
            }
            case 28: {
                flag.setValue(null);
                return action;
            }
            default:
                flag.setValue(Boolean.FALSE);
                return action;
        }
    }
}
