package app.state;

import android.os.Bundle;

/**
 * A typed key that converts values to and from strings and Bundle entries.
 */
public abstract class TypedKey {
    public final boolean nullable;

    public TypedKey(boolean nullable) {
        this.nullable = nullable;
    }

    /**
     * Returns the name of this type.
     */
    public abstract String typeName();

    /**
     * Parses a value of this type from a string.
     */
    public abstract Object convertFromString(String value);

    /**
     * Stores a value of this type in a {@link Bundle} under the given key.
     */
    public abstract void putToBundle(Bundle bundle, String key, Object value);

    /**
     * Reads the value stored under the given key from a {@link Bundle}.
     */
    public abstract Object convertFromBundle(String key, Bundle bundle);

    /**
     * Parses a value of this type; the previous value is ignored here.
     */
    public Object convertFromStringWithDefault(String value, Object previousValue) {
        return convertFromString(value);
    }

    /**
     * Final, so a key always prints as its type name.
     */
    @Override
    public final String toString() {
        return this.typeName();
    }

    /**
     * The second argument is distinct for each constant, running from 0 to 9; the first argument
     * is not the same as the nullable field.
     */
    public static final DisposableEffectResult STRING_NULLABLE = new DisposableEffectResult(false, 5);

    public static final DisposableEffectResult STRING = new DisposableEffectResult(true, 4);

    public static final DisposableEffectResult BOOLEAN_NULLABLE = new DisposableEffectResult(false, 7);

    public static final DisposableEffectResult BOOLEAN = new DisposableEffectResult(true, 6);

    public static final DisposableEffectResult FLOAT_NULLABLE = new DisposableEffectResult(false, 3);

    public static final DisposableEffectResult FLOAT = new DisposableEffectResult(true, 2);

    public static final DisposableEffectResult INT_NULLABLE = new DisposableEffectResult(false, 1);

    public static final DisposableEffectResult INT = new DisposableEffectResult(true, 0);

    public static final DisposableEffectResult LONG_NULLABLE = new DisposableEffectResult(false, 9);

    public static final DisposableEffectResult LONG = new DisposableEffectResult(true, 8);
}
