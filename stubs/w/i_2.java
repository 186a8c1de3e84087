// Bridges minified names to the library: w.i_2 holds R8 outlines of generated hashCode steps (no library class behind them).
package w;

import app.animation.HashCombiner;

public final class i_2 {
    private i_2() {
    }

    /** Adds an int field to the running hash and multiplies by the factor. */
    public static int c(int value, int hash, int factor) {
        return HashCombiner.mixInt(value, hash, factor);
    }
}
