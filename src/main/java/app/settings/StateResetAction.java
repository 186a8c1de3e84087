/*
 * A no-argument callback that writes a fixed value into one captured MutableState, choosing the
 * value by the integer kind given at construction. Most kinds store Boolean.TRUE or Boolean.FALSE,
 * a few store null, and one rewrites a ProfileAvatar. The caller must pair each kind with a state
 * of the matching type. Each call returns Unit.
 */
package app.settings;

import app.settings2.AccountScreenKt;
import app.settings2.MemorySettings;
import app.settings2.ProfileAvatar;
import app.settings2.SettingsScreens;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.LinkedHashMap;
import java.util.List;

public final class StateResetAction implements Function0 {

    /**
     * Cases 0 to 28 are handled explicitly; any other value, negatives included, falls to the
     * default and stores TRUE.
     */
    public final int kind;
    /**
     * Untyped, so a mismatch between kind and the state's value type is not caught here.
     */
    public final MutableState stateHolder;

    public StateResetAction(int i, MutableState mutableState) {
        this.kind = i;
        this.stateHolder = mutableState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState stateHolder = this.stateHolder;
        switch (this.kind) {
            case 0:
                stateHolder.setValue(Boolean.FALSE);
                return unit;
            case 1:
                // Kinds 1, 9, 17, 20 and 25 set the state to null, which only suits a state that
                // can hold null.
                stateHolder.setValue(null);
                return unit;
            case 2:
                stateHolder.setValue(Boolean.TRUE);
                return unit;
            case 3:
                stateHolder.setValue(Boolean.FALSE);
                return unit;
            case 4: {
                // Calling this static accessor ensures AccountScreenKt is initialised before the
                // state becomes TRUE; the returned style is not passed on.
                androidx.compose.ui.text.TextStyle textStyle = AccountScreenKt.getBodyTextStyle();
                stateHolder.setValue(Boolean.TRUE);
                return unit;
            }
            case 5:
                stateHolder.setValue(Boolean.FALSE);
                return unit;
            case 6:
                stateHolder.setValue(Boolean.TRUE);
                return unit;
            case 7:
                stateHolder.setValue(Boolean.FALSE);
                return unit;
            case 8:
                stateHolder.setValue(Boolean.TRUE);
                return unit;
            case 9:
                stateHolder.setValue(null);
                return unit;
            case 10:
                stateHolder.setValue(Boolean.FALSE);
                return unit;
            case 11:
                stateHolder.setValue(Boolean.FALSE);
                return unit;
            case 12:
                stateHolder.setValue(Boolean.TRUE);
                return unit;
            case 13:
                stateHolder.setValue(Boolean.TRUE);
                return unit;
            case 14: {
                stateHolder.setValue(Boolean.TRUE);
                return unit;
            }
            case 15: {
                stateHolder.setValue(Boolean.FALSE);
                return unit;
            }
            case 16:
                stateHolder.setValue(Boolean.FALSE);
                return unit;
            case 17:
                stateHolder.setValue(null);
                return unit;
            case 18:
                stateHolder.setValue(Boolean.TRUE);
                return unit;
            case 19:
                stateHolder.setValue(Boolean.TRUE);
                return unit;
            case 20:
                stateHolder.setValue(null);
                return unit;
            case 21:
                stateHolder.setValue(Boolean.FALSE);
                return unit;
            case 22:
                stateHolder.setValue(Boolean.FALSE);
                return unit;
            case 23: {
                // Reading this static field likewise initialises MemorySettings before TRUE is
                // stored.
                LinkedHashMap settingOptions = MemorySettings.settingOptions;
                stateHolder.setValue(Boolean.TRUE);
                return unit;
            }
            case 24:
                stateHolder.setValue(Boolean.TRUE);
                return unit;
            case 25:
                stateHolder.setValue(null);
                return unit;
            case 26: {
                // Expects the current value to be a ProfileAvatar; any other type throws
                // ClassCastException, and a null value throws NullPointerException on the next
                // line.
                ProfileAvatar avatar = (ProfileAvatar) stateHolder.getValue();
                // Keeps the letter, gradient and image and replaces only the first copy argument
                // with gradient. An avatar with letter A, for example, keeps A but now carries
                // gradient as that first value.
                stateHolder.setValue(avatar.copy("gradient", avatar.getLetter(), avatar.getGradient(), avatar.getImage()));
                return unit;
            }
            case 27:
                stateHolder.setValue(Boolean.FALSE);
                return unit;
            case 28:
                stateHolder.setValue(Boolean.FALSE);
                return unit;
            default:
                // Also reached for kinds such as 29 or -1.
                stateHolder.setValue(Boolean.TRUE);
                return unit;
        }
    }
}
