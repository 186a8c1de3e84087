/*
 * Process-wide singleton that holds whether Claude is available in one observable Compose-style
 * state. The flag starts as false and is read and written through plain getter and setter methods.
 */
package com.ixrovio.rai.data.models;

import runtime.ComposeStates;
import androidx.compose.runtime.MutableState;
import runtime.SnapshotPolicy;

public final class ClaudeAvailability {
    /**
     * Static, so every caller of INSTANCE shares this one flag. It is created with the NEVER_EQUAL
     * policy.
     */
    private static final MutableState availableState = ComposeStates.mutableStateOf(Boolean.FALSE, SnapshotPolicy.NEVER_EQUAL);
    public static final ClaudeAvailability INSTANCE = new ClaudeAvailability();
    public static final int $stable = 0;

    private ClaudeAvailability() {
    }

    public final boolean getAvailable() {
        // The stored value is always a Boolean, so this unboxing cast is safe from the first read.
        return (Boolean) availableState.getValue();
    }

    public final void setAvailable(boolean available) {
        availableState.setValue(available);
    }
}
