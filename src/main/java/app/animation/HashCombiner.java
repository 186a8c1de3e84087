package app.animation;

/**
 * Hash-folding step R8 outlined from generated hashCode methods: adds an int field to the running
 * hash and multiplies by the factor (31 in data-class hashCode).
 */
public final class HashCombiner {
    private HashCombiner() {
    }

    public static int mixInt(int value, int hash, int factor) {
        return (hash + value) * factor;
    }

    /** The same step for a String field: adds its hashCode to the running hash, then multiplies. */
    public static int c(int hash, int factor, String value) {
        return (hash + value.hashCode()) * factor;
    }
}
