package app.hash;

/**
 * Hash-folding steps R8 outlined from generated hashCode methods: each adds one field's hash to
 * the running hash and multiplies by the factor (31 in data-class hashCode).
 */
public final class ComposeNodeUpdater {
    private ComposeNodeUpdater() {
    }

    public static int mixFloat(int hash, int factor, float value) {
        return (hash + Float.hashCode(value)) * factor;
    }

    public static int mixLong(int hash, int factor, long value) {
        return (hash + Long.hashCode(value)) * factor;
    }
}
