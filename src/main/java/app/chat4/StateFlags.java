package app.chat4;

import androidx.compose.runtime.MutableState;

/** Reads a flag state: set only when it holds TRUE (FALSE and null count as unset). */
public final class StateFlags {
    private StateFlags() {
    }

    public static boolean isSet(MutableState flag) {
        return Boolean.TRUE.equals(flag.getValue());
    }
}
